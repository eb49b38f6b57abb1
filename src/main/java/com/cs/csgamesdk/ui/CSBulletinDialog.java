/*
 * Displays a game announcement with a plain title and HTML-formatted content. The detail button is
 * made visible only when a URL was given and opens it through an ACTION_VIEW intent; the confirm
 * button dismisses. Nothing is fetched here: all three values come from the constructor.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

/**
 * 游戏公告：标题、内容，有链接时可查看详情
 */
public class CSBulletinDialog extends BaseDialog {
    private Context mContext;
    private String mTitle, mUrl, mContent;
    private TextView tv_bulletin_title, tv_bulletin_content;
    private Button btn_bulletin_detail, btn_confirm;

    public CSBulletinDialog(Context context, String title, String url, String content) {
        super(context, 0.9f);
        mContext = context;
        mTitle = title;
        mUrl = url;
        mContent = content;
    }

    @Override
    protected void findViewById() {
        tv_bulletin_title = (TextView) findViewById("tv_bulletin_title");
        tv_bulletin_content = (TextView) findViewById("tv_bulletin_content");
        btn_bulletin_detail = (Button) findViewById("btn_bulletin_detail");
        btn_confirm = (Button) findViewById("btn_confirm");
    }

    @Override
    protected void processLogic() {
        tv_bulletin_title.setText(mTitle);
        // Html.fromHtml renders tags in the content, such as line breaks or bold, instead of
        // showing them literally.
        tv_bulletin_content.setText(Html.fromHtml(mContent));
        // Only a non-empty URL switches the detail button to visible; otherwise it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(mUrl)) {
            btn_bulletin_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        btn_bulletin_detail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is not dismissed here, only by the confirm button.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            }
        });
        btn_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_bulletin");
    }
}
