/*
 * Shows a user's personal page: a collapsing header with avatar, background, fan, follow and level
 * counts, a follow or edit button, and three tabbed fragments. The user id from the intent decides
 * the mode: a positive id other than the logged-in user's means someone else's page, and anything
 * else means the viewer's own page. initData fetches the profile, fills the header and tabs
 * through showUser, and subscribes to the RxBus for background-change events; onDestroy disposes
 * that subscription. Background changes start from UploadHelper's dialog, and activity results are
 * forwarded back to it.
 */
package com.jalvinor.happyheadline.article.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseFragment;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.listener.AppBarStateChangeListener;
import com.jalvinor.common.util.UGlide;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.common.util.UStatusBar;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.fragment.ArticleFragment;
import com.jalvinor.happyheadline.article.fragment.MyCommentFragment;
import com.jalvinor.happyheadline.article.modle.PersionInfoModle;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.activity.UserInfoActivity;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.upload.UploadHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersionCenterActivity extends BaseActivity {

    private CoordinatorLayout news_content_main;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private TextView tv_fans_mun;
    private TextView tv_attention_mun;
    private TextView tv_experience_grade;
    private ImageView iv_bg;
    private GlideImageView iv_user_icon;
    /**
     * 0 when the intent carries no USERID, which the mode checks treat as the viewer's own page.
     */
    private int mUserid;
    private TextView tv_presion;
    /**
     * Bus subscription made in operateBus and disposed in onDestroy.
     */
    private Disposable mBus;

    /**
     * Opens the logged-in user's own page.
     */
    public static void newInstance(Context context,String userIcon){
        newInstance(context,userIcon, LoginHelper.getInstance().getUserid());
    }
    public static void newInstance(Context context,String userIcon,int userid){
        // The page is started only when isLogin returns true.
        if(LoginHelper.getInstance().isLogin(context)) {
            Intent intent = new Intent(context, PersionCenterActivity.class);
            intent.putExtra("userIcon",userIcon);
            intent.putExtra("USERID", userid);
            context.startActivity(intent);
        }
    }
    @Override
    protected int initContentView() {
        return R.layout.activity_persion_center;
    }
    private String mUserIcon;
    @Override
    protected void initViews() {
        mUserid=getIntent().getIntExtra("USERID",0);
        mUserIcon=getIntent().getStringExtra("userIcon");
        news_content_main= findViewById(R.id.news_content_main);
        appBarLayout= findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout= findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        toolbar= findViewById(R.id.scrolling_img_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        View ll_img= findViewById(R.id.ll_img);
     UStatusBar.setCollapsingToolbar(this,news_content_main,appBarLayout,ll_img,toolbar);
        mTab= findViewById(R.id.tab);
        mViewPager=  findViewById(R.id.viewpager);
        iv_user_icon=findViewById(R.id.iv_user_icon);
        iv_bg=findViewById(R.id.iv_bg);
        tv_presion=findViewById(R.id.tv_presion);
        tv_presion.setOnClickListener(this);
    // On another user's page, the passed icon is shown before the profile loads and the background
    // cannot be tapped. On the viewer's own page, tapping the background opens the upload dialog
    // and the button opens profile editing.
    if(mUserid>0&&mUserid!=LoginHelper.getInstance().getUserid()){
        tv_presion.setText("+关注");
        iv_user_icon.loadCircleImage(mUserIcon,R.mipmap.icon_user);
        iv_bg.setEnabled(false);
    }else {
        iv_bg.setEnabled(true);
        tv_presion.setText("编辑个人主页");
    }
        tv_fans_mun= findViewById(R.id.tv_fans_mun);
        tv_attention_mun=findViewById(R.id.tv_attention_mun);
        tv_experience_grade=findViewById(R.id.tv_experience_grade);
        iv_bg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the intermediate state sets the title; the expanded and collapsed states leave it
        // untouched.
        final AppBarStateChangeListener listener= new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                } else {
                    //中间状态
                    toolbar.setTitle("个人中心");
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(listener);
        addDisposable(ArticleHelper.personal_center(mUserid),new BaseObserver<PersionInfoModle>(){

            @Override
            public void onSuccess(PersionInfoModle o) {
                showUser(o.getUser());
            }

            // A failed profile load leaves the header as set up and creates no tabs, since only
            // showUser builds them.
            @Override
            public void onError(String msg) {
            }
        });
        operateBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed personal page no longer shows a later background upload.
        mBus.dispose();
    }

    private void  operateBus(){
        // Every bus event is cast to RxBean, and only type 8800 is handled. Code 1 loads the event
        // message as the new background image source; code 2 shows the message; any other code is
        // ignored.
        mBus = URxBus.get().toFlowable()
                .map(new Function<Object, RxBean>() {
                    @Override
                    public RxBean apply(@NonNull Object o) throws Exception {
                        return (RxBean) o;
                    }
                }).subscribe(new Consumer<RxBean>() {
            @Override
            public void accept(@NonNull RxBean bean) throws Exception {
                if(bean==null){
                    return;
                }
                if(bean.getType()==8800){
                    switch (bean.getCode()){
                        case 1:
                            UGlide.load(mActivity,bean.getMsg(),iv_bg,R.mipmap.beijingtu);
                            showMsg("修改成功!");
                            break;
                        case 2:
                            showMsg(bean.getMsg());
                            break;
                    }
                }
            }
        });
    }
    private List<BaseFragment> list;
    private void showUser(PersionInfoModle.User user) {
        if(user==null){
            return;
        }
        iv_user_icon.loadCircleImage(user.getHead_avatar(),R.mipmap.icon_user);
        UGlide.load(this, user.getBackground(),iv_bg,R.mipmap.beijingtu);
        // Each count is followed by two spaces and its label; for example, 12 becomes '12', two
        // spaces, then the label.
        tv_fans_mun.setText(user.getFans_mun()+"  粉丝");
        tv_attention_mun.setText(user.getAttention_mun()+"  关注");
        String grade;
        // An empty or missing grade is shown as level 1.
        if(TextUtils.isEmpty(user.getExperience_grade())){
            grade="1";
        }else {
         grade=user.getExperience_grade();
        }
        tv_experience_grade.setText("等级：LV"+grade);
        // On another user's page only: attention type 0 enables the follow button, and 1 shows it
        // as followed and disabled. Any other value keeps the label set in initViews.
        if(mUserid>0&&mUserid!= LoginHelper.getInstance().getUserid()){
            switch (user.getAttention_type()){
                case 0:
                tv_presion.setText("+关注");
                tv_presion.setEnabled(true);
                break;
                case 1:
                tv_presion.setText("已关注");
                tv_presion.setEnabled(false);
                    break;
            }
        }
    // The fragments are created once, so a repeat call reuses them with a fresh adapter. The
    // comment tab gets the fetched nick name and the icon from the intent.
    if(list==null) {
        list = new ArrayList<>();
        list.add(ArticleFragment.newInstance("my_article",mUserid));
        list.add(ArticleFragment.newInstance("ym_share",mUserid));
        list.add(MyCommentFragment.newInstance(user.getNick_name(),mUserIcon,mUserid));
    }
        mViewPager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        // With three tabs, a limit of 3 keeps every tab's page alive while switching between them.
        mViewPager.setOffscreenPageLimit(3);
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.iv_bg:
          // Argument 1 is passed to the upload dialog; its activity result comes back through
          // onActivityResult.
          UploadHelper.getInstance().showUploadDialog(this,1);
             break;
         case R.id.tv_presion:
         // Uses the same own-page test as initViews: the viewer's own page opens profile editing,
         // and another user's page sends a follow request.
         if(mUserid<=0||mUserid==LoginHelper.getInstance().getUserid()) {
             UserInfoActivity.newInstance(this);
         }else{
             addDisposable(UserHelper.attention(mUserid), new BaseObserver<BaseModle>() {
                 @Override
                 public void onSuccess(BaseModle o) {
                     // Success marks the button as followed and disables it; a failure changes
                     // nothing.
                     tv_presion.setText("已关注");
                     tv_presion.setEnabled(false);
                 }

                 @Override
                 public void onError(String msg) {

                 }
             });
         }
             break;
         default:
             break;
     }
    }
    // ViewPager的适配器
    private class ContentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles come from a string array. getCount uses the array's length while getItem indexes
         * list, so the array must not have more entries than the three fragments.
         */
        public String[] mTilte = getResources().getStringArray(R.array.tab_persion_Title);

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTilte[position];
        }

        @Override
        public BaseFragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return mTilte.length;
        }
    }
    @Override
    protected boolean initSwipeEnable() {
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UploadHelper.doResult, the counterpart of the
        // dialog opened from the background tap.
        UploadHelper.getInstance().doResult(requestCode,resultCode,data);
    }
}
