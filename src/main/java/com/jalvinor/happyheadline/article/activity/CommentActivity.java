/*
 * Shows the comment list of one article with a bottom input box for posting a new comment or
 * replying to an existing one. The article id and an optional reply position come in through the
 * launch intent. initData loads a page of comments and, if a position was given, turns the first
 * load into a reply to that row. Tapping a row or using that start position sets replyBean, which
 * doComment reads to choose between a new comment and a reply. The soft keyboard, the emotion
 * panel and a covering overlay view are kept in step by onResize, onClick and onBackPressed.
 */
package com.jalvinor.happyheadline.article.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.facelibrary.adapter.NoHorizontalScrollerVPAdapter;
import com.example.facelibrary.emotionkeyboardview.EmotionKeyboard;
import com.example.facelibrary.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.example.facelibrary.fragment.Fragment1;
import com.example.facelibrary.fragment.FragmentFactory;
import com.example.facelibrary.utils.GlobalOnItemClickManagerUtils;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UInputManager;
import com.jalvinor.common.util.ULog;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.common.view.CheckSoftInputLayout;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.adapter.CommentAdapter;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.CommentBean;
import com.jalvinor.happyheadline.article.modle.CommentModle;
import com.jalvinor.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseRecyclerViewActivity<CommentAdapter,CommentBean> implements BaseQuickAdapter.OnItemClickListener, CheckSoftInputLayout.OnResizeListener {
    /**
     * Root view handed to EmotionKeyboard in initEmotion, so it must be looked up before that
     * call.
     */
    private View content_view;
    private EmotionKeyboard mEmotionKeyboard;
    private EditText et_comment;
    private int mArticleid;
    /**
     * Overlay shown while the keyboard or emotion panel is open; a tap on it closes both.
     */
    private View view_empty_input;
    /**
     * Pages of the emotion ViewPager, filled once by replaceFragment.
     */
    List<Fragment> fragments = new ArrayList<>();
    private NoHorizontalScrollerViewPager viewPager;
    /**
     * Emotion names for the five quick face buttons; button iv_face_N inserts the entry at index
     * N-1.
     */
    private  List<String> emojList= new ArrayList<>();
    private View ll_emotion_layout;
    /**
     * 回复的position
     */
    private int mReplyPosition;
    /**
     * Opens the list with no reply target; the missing POSTION extra reads back as -1 in
     * initViews.
     */
    public static void newInstance(Context context,int articleid){
        Intent intent= new Intent(context,CommentActivity.class);
        intent.putExtra("ARTICLEID",articleid);
        context.startActivity(intent);
    }
    /**
     * Also passes a row position, which initData uses as an index into the first loaded page to
     * start a reply to that row.
     */
    public static void newInstance(Context context,int articleid,int position){
        Intent intent= new Intent(context,CommentActivity.class);
        intent.putExtra("ARTICLEID",articleid);
        intent.putExtra("POSTION",position);
        context.startActivity(intent);
    }
    @Override
    protected int initContentView() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        initRecycleView();
        CheckSoftInputLayout cssoftinputlayout= findViewById(R.id.cssoftinputlayout);
        cssoftinputlayout.setOnResizeListener(this);
        et_comment=  findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Once the text drops below 3 characters the reply target is dropped, so erasing
               // the '@id:' prefix turns the next send into a plain comment.
               if(s.length()<3){
                   replyBean=null;
               }
            }
        });
        // content_view and et_comment must both be set before initEmotion runs, because it binds
        // them into EmotionKeyboard.
        content_view=findViewById(R.id.content_view);
        view_empty_input=findViewById(R.id.view_empty_input);
        initEmotion();
        view_empty_input.setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        // A missing article id reads as 0 and a missing position as -1, which means no reply.
        mArticleid=getIntent().getIntExtra("ARTICLEID",0);
        mReplyPosition=getIntent().getIntExtra("POSTION",-1);
        mAdapter.setOnItemClickListener(this);
        // Focus and the keyboard are requested 500 ms after initViews returns rather than
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();
                UInputManager.openKeybord(et_comment,CommentActivity.this);
            }
        },500);
    }

    @Override
    protected void initData() {
        // After a successful post onRefresh runs the same request again from page 1.
        addDisposable(ArticleHelper.comment_lis(mArticleid,mPage),new BaseObserver<CommentModle>(){

            @Override
            public void onSuccess(CommentModle o) {
                setData(o.getData());
                // Only a non-negative position starts a reply, and only once: it is reset to -1
                // here, so a later page or reload does not reopen the reply.
                if(mReplyPosition>=0){
                    replyTo(mReplyPosition);
                    mReplyPosition=-1;
                }
            }

            @Override
            public void onError(String msg) {
          showErrorLayout(msg);
            }
        });
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping any row starts a reply to that row's comment.
        replyTo(position);
    }

    private void replyTo(int position) {
        if(mAdapter==null){
            return;
        }
        // For a row whose user id is 42, msg is '@42:', and the caret is placed at index 4, right
        // after the prefix.
        String msg="@"+mAdapter.getItem(position).getUser_id()+":";
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.setText(msg);
        et_comment.setSelection(msg.length());
        UInputManager.openKeybord(et_comment,mActivity);
        // Set after setText, so the text watcher that runs during setText cannot clear it.
        replyBean=mAdapter.getItem(position);
    }

    @Override
    protected CommentAdapter initAdapter() {
        return new CommentAdapter();
    }

    @Override
    public void onRefresh() {
        // Cleared before reloading so a refresh never reopens the reply requested at launch.
        mReplyPosition=-1;
        super.onRefresh();
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // The first layout pass (oldh 0) and any width change are not treated as the keyboard
        // opening or closing.
        if (oldh == 0 ) {
            return;
        }
        if (w != oldw) {
            return;
        }
        // A shrink, for example from 1800 to 1000 px, means the keyboard opened, so the overlay
        // appears. Growth means it closed, and the overlay then stays only while the emotion panel
        // is still shown.
        if (h < oldh) {
            view_empty_input.setVisibility(View.VISIBLE);
        }else if (h > oldh) {
            if(ll_emotion_layout.isShown()){
                view_empty_input.setVisibility(View.VISIBLE);
            } else{
                view_empty_input.setVisibility(View.GONE);
                if(ll_emotion_layout!=null){
                    ll_emotion_layout.setVisibility(View.GONE);
                }
                view_empty_input.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean initSwipeEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.iv_return:
             UInputManager.closeKeybord(et_comment, this);
             finish();
             break;
         // Hides the emotion panel and the keyboard; once the height grows back, onResize hides
         // the overlay itself.
         case R.id.view_empty_input:
             if(ll_emotion_layout!=null){
                 ll_emotion_layout.setVisibility(View.GONE);
             }
             UInputManager.closeKeybord(et_comment, this);
             break;
         case R.id.tv_comment:
            doComment();
             break;
         // The five face buttons map in order to emojList indices 0 to 4.
         case R.id.iv_face_1:
             addEmoj(0);
             break;
         case R.id.iv_face_2:
             addEmoj(1);
             break;
         case R.id.iv_face_3:
             addEmoj(2);
             break;
         case R.id.iv_face_4:
             addEmoj(3);
             break;
         case R.id.iv_face_5:
             addEmoj(4);
             break;
         default:
             break;
     }
    }

    private void doComment() {
        // The text is trimmed, so a box holding only whitespace counts as empty and shows a
        // message without sending a request.
        final String comment= et_comment.getText().toString().trim();
        if(TextUtils.isEmpty(comment)){
            showMsg("评论内容不能为空！");
            return;
        }
        UInputManager.closeKeybord(et_comment,this);
        // When not logged in, the keyboard has already been closed and nothing is sent.
        if(!LoginHelper.getInstance().isLogin(this)){
            return;
        }
        // With replyBean null, a new comment is posted on the article. Otherwise a reply is sent
        // with the replied comment's id, user id and nick name, and the text still includes any
        // '@id:' prefix.
        if(replyBean==null){
        addDisposable(ArticleHelper.comment_add(mArticleid, comment), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                // After success the box and panels are cleared, the list reloads from page 1, and
                // bus event type 2000 with code 3 (a new comment) is posted for other listeners.
                mReplyPosition=-1;
                showMsg(o.getMsg());
                et_comment.setText("");
                ll_emotion_layout.setVisibility(View.GONE);
                view_empty_input.setVisibility(View.GONE);
                UInputManager.closeKeybord(et_comment,CommentActivity.this);
                CommentActivity.this.onRefresh();
                URxBus.get().post(new RxBean<>(2000, 3));
            }

            @Override
            public void onError(String msg) {
                // On failure the text stays in the box, so it can be sent again.
                showMsg(msg);
                ULog.e(msg);
            }
        });
        }else {
                   addDisposable(ArticleHelper.reply_add(replyBean.getComment_id(), replyBean.getUser_id(),replyBean.getNick_name(), comment), new BaseObserver<BaseModle>() {
                   @Override
                public void onSuccess(BaseModle o) {
                    // Same cleanup, reload and bus post as the plain-comment branch.
                    mReplyPosition=-1;
                    showMsg(o.getMsg());
                    et_comment.setText("");
                    ll_emotion_layout.setVisibility(View.GONE);
                    view_empty_input.setVisibility(View.GONE);
                    UInputManager.closeKeybord(et_comment,CommentActivity.this);
                    CommentActivity.this.onRefresh();
                       URxBus.get().post(new RxBean<>(2000, 3));
                }

                  @Override
                  public void onError(String msg) {
                      showMsg(msg);
                       ULog.e(msg);
                   }
                 });
        }
    }
    @Override
    public void onBackPressed() {
        //隐藏表情布局
        //拦截物理‘Back’按键
        if (isInterceptBackPress()) {
            view_empty_input.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 是否拦截“返回”按钮
     *
     * @return true:隐藏表情布局拦截事件  false:不拦截
     */
    public boolean isInterceptBackPress() {
        return mEmotionKeyboard.interceptBackPress();
    }
    private void initEmotion() {
         viewPager = findViewById(R.id.vp_emotionview_layout);
        ll_emotion_layout = findViewById(R.id.ll_emotion_layout);
        findViewById(R.id.iv_face_1).setOnClickListener(this);
        findViewById(R.id.iv_face_2).setOnClickListener(this);
        findViewById(R.id.iv_face_3).setOnClickListener(this);
        findViewById(R.id.iv_face_4).setOnClickListener(this);
        findViewById(R.id.iv_face_5).setOnClickListener(this);
        // The iv_edit_back button toggles the emotion panel against the content view and the
        // comment box.
        mEmotionKeyboard = EmotionKeyboard.with(this).setEmotionView(ll_emotion_layout).bindToContent(content_view).bindToEditText(et_comment).bindToEmotionButton(findViewById(R.id.iv_edit_back)).build();
        // The shared item-click helper is attached to the comment box so that picks from the
        // emotion pager are written into it.
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(this);
        globalOnItemClickManager.attachToEditText(et_comment);
        replaceFragment();
    }
    private void replaceFragment() {
        // The pager gets eight pages: the classic emotion fragment first, then seven Fragment1
        // pages, each given its index as 'Fragment-i'.
        Fragment f1 = FragmentFactory.getSingleFactoryInstance().getFragment(EmotionUtils.EMOTION_CLASSIC_TYPE);
        fragments.add(f1);
        for (int i = 0; i < 7; i++) {
            Bundle b = new Bundle();
            b.putString("Interge", "Fragment-" + i);
            Fragment fg = Fragment1.newInstance(Fragment1.class, b);
            fragments.add(fg);
        }
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The order of these entries fixes which name each face button inserts.
        emojList.add("[哈哈]");
        emojList.add("[偷笑]");
        emojList.add("[允悲]");
        emojList.add("[亲亲]");
        emojList.add("[顶]");
    }
    private void addEmoj(int position){
        String emotionName = emojList.get(position);
        // For text 'abcd' with the caret at 2 and index 0, whose name has 4 characters, the result
        // is 'ab' + name + 'cd', and the caret moves to 6, just after the name.
        int curPosition = et_comment.getSelectionStart();
        StringBuilder sb = new StringBuilder(et_comment.getText().toString());
        sb.insert(curPosition, emotionName);
        // The whole rebuilt text is passed through SpanStringUtils with the classic emotion set
        // before being put back.
        et_comment.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mActivity,et_comment, sb.toString()));
        et_comment.setSelection(curPosition + emotionName.length());
    }
    /**
     * Comment being replied to; when null, doComment posts a new top-level comment on the article.
     */
    private CommentBean replyBean;

}
