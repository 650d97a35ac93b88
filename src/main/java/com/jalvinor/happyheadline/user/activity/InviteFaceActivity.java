/*
 * Turns the invite link passed in the launching intent into a 480×480 QR code with the launcher
 * icon added as a logo, and shows it on a card; the back button only closes the screen.
 */
package com.jalvinor.happyheadline.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.share.QRCodeUtil;

public class InviteFaceActivity extends BaseActivity {


    private ImageView iv_card;

    /**
     * Stores the link under the "URL" extra, which is the same key initData reads back, so the two
     * must change together.
     */
    public static void newInstance(Activity act, String url){
        Intent intent=new Intent(act, InviteFaceActivity.class);
        intent.putExtra("URL", url);
        act.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_invite_face;
    }

    @Override
    protected void initViews() {
        iv_card=findViewById(R.id.iv_card);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
       Bitmap bitmap= QRCodeUtil.addLogo(
                QRCodeUtil.createQRCodeBitmap(getIntent().getStringExtra("URL"),480,480),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        // If QR generation or adding the logo gives no bitmap, the card keeps whatever the layout
        // defines.
        if(bitmap==null){
            return;
        }
        iv_card.setImageBitmap(bitmap);
    }
}
