/*
 * Shows the consent prompt for the user and privacy agreements as a modal centered at 85% of the
 * screen width. onCreate builds the body from styled text pieces, two of which are tappable links
 * that open RegistProtocolActivity. Declining finishes the owning activity and ends the process.
 * Accepting calls the optional DialogViewListener, records acceptance in the notice_protocol
 * preferences and closes the dialog. setDialogViewListener must be called before the accept button
 * is tapped for the listener to fire.
 */
package cn.selbelor.carebedmanage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.RegistProtocolActivity;
import cn.selbelor.carebedmanage.application.MyApplication;

/**
 * 授权协议对话框
 */
public class RuleDialog extends Dialog {
    /**
     * 上下文对象
     */
    private Activity mContext;
    private Button btnSure;
    private TextView tvCancle, tvTitle, tvContent;

    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog keeps an Activity, not just a Context, because declining needs finish() and the
     * links need startActivity from it.
     */
    public RuleDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rule, null);
        setContentView(view);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setBackgroundDrawableResource(R.color.transparent);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);
        setCancelable(true);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The width is 85% of the default display width, truncated to an int; for example, a
        // 1080-pixel-wide display gives 918 pixels. The height follows the content.
        lp.width = (int) (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        tvCancle = findViewById(R.id.tv_cancle);

        // 欢迎使用app
        SpannableString welcomeStr = new SpannableString("欢迎使用" + mContext.getString(R.string.app_name) + "App\n\n");
        // Each plain piece gets its own grey span over its full length. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the colour from spreading into text inserted at its edges.
        welcomeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, welcomeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 为加强使用规范和个人信息的保护，请你务必谨慎阅读和理解“用户协议”和“隐私协议”等条款，包括绑定条款、共享信息、和未成年人保护等信息，以向你说明我们在收集，使用和保存你的信息时的处理规则，
        SpannableString info = new SpannableString("为加强使用规范和个人信息的保护，请你务必谨慎阅读和理解“用户协议”和“隐私协议”等条款，包括绑定条款、共享信息、和未成年人保护等信息，以向你说明我们在收集，使用和保存你的信息时的处理规则，\n\n");
        info.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 请你仔细阅读并确认
        SpannableString readedStr = new SpannableString("请你仔细阅读并确认");
        readedStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, readedStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString sp1 = new SpannableString("《用户协议》");
        // The link opens RegistProtocolActivity with flag 1 here and flag 2 for the privacy link
        // below, and passes agree as false for both.
        sp1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, RegistProtocolActivity.class)
                        .putExtra("flag", 1).putExtra("agree",false));
            }
        }, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The green colour span sits on top of the click span, so the two links stand apart from
        // the surrounding grey text.
        sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#01A862")), 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 和
        SpannableString heStr = new SpannableString("和");
        heStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, heStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp2 = new SpannableString("《隐私协议》");
        sp2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, RegistProtocolActivity.class)
                        .putExtra("flag", 2).putExtra("agree",false));
            }
        }, 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#01A862")), 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString weiStr = new SpannableString("（特别是加粗和下划线标注的内容），我们将严格按照政策内容使用和保护你的个人信息，为你提供更好的服务。");
        weiStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, weiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The pieces are appended in reading order, and each SpannableString carries its spans
        // into the builder.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(welcomeStr);
        spannableStringBuilder.append(info);
        spannableStringBuilder.append(readedStr);
        spannableStringBuilder.append(sp1);
        spannableStringBuilder.append(heStr);
        spannableStringBuilder.append(sp2);
        spannableStringBuilder.append(weiStr);
        tvContent.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the two agreement links would do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Declining cancels the dialog, finishes the activity that owns it and then ends the whole
        // process with System.exit(0).
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog.this.cancel();
                //完全退出app
                mContext.finish();
                System.exit(0);//杀死该应用进程
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the acceptance flag is saved and the dialog is
                // cancelled. With no listener set, acceptance is still recorded.
                if (listener != null) {
                    listener.onSureClick();
                }

                // This sets the key notice_protocol in the preferences file of the same name to
                // "1". apply() writes it in the background without blocking the click.
                MyApplication.mApplication.getSharedPreferences("notice_protocol", Context.MODE_PRIVATE).edit().putString("notice_protocol", "1").apply();

                cancel();

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * 消息提示框界面监听
     */
    public interface DialogViewListener {
        void onSureClick();
    }
}
