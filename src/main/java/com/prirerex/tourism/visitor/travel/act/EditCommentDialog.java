/*
 * A bottom-anchored input dialog that posts one comment or reply through the API and reports
 * success to the caller. showDialog shows the fragment and stores the post url, target id, parent
 * comment id and callback that the send button uses later. When the dialog shows, the input takes
 * focus and the soft keyboard is raised after a short delay. The sending flag drops repeated taps
 * while a post is in flight. Success clears the field, notifies the callback and dismisses the
 * dialog, while failure leaves the text for another try.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @description 描述  编辑评论弹框
 */

public class EditCommentDialog extends DialogFragment {

    View rootView;
    EditText commentEdit;

    int targetId;
    /**
     * Sent as the parent comment id, with the value taken straight from the showDialog caller.
     */
    int parentCommentId;

    String postUrl;

    CommentSentCallback callback;

    LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be inflated before initViews runs, because initViews looks up its
        // children.
        rootView = inflater.inflate(R.layout.activity_edit_comment, container, false);
        loadingDialog = new LoadingDialog(getActivity());
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback here means a reply that arrives after destruction skips
        // onCommentSent.
        callback = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only once the dialog is created, so here it is made transparent,
        // full-width and pinned to the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        commentEdit.setFocusable(true);//设置输入框可聚集
        commentEdit.setFocusableInTouchMode(true);//设置输入框可触摸
        commentEdit.requestFocus();//请求焦点
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 100 ms after the dialog shows, which gives the shown
                // dialog time to lay out the focused field.
                commentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager)
                                commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(commentEdit, 0);
                    }
                }, 100);
            }
        });
    }

    private void initViews() {
        commentEdit = (EditText) rootView.findViewById(R.id.edittext_comment);
        rootView.findViewById(R.id.send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验
                if (sending) {
                    return;
                }
                // Empty text is ignored silently, with no message shown.
                if (commentEdit.getText().toString().isEmpty()) {
                    return;
                }
                //发送
                sending = true;
                loadingDialog.show();
                // Posts to whichever url showDialog received, with the user's account, token and
                // uid plus the target and parent ids.
                VisitorApiHolder.getApi().postComment(postUrl, App.getAccount(), App.getUserToken(),
                        App.getUid(), targetId, parentCommentId, commentEdit.getText().toString())
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult>(null) {
                    @Override
                    public void onResult(BaseResult baseResult) {
                        sending = false;
                        commentEdit.setText("");
                        ToastUtils.show(getActivity(), baseResult.msg);
                        loadingDialog.dismiss();
                        // The callback is optional, and a null listener passed to showDialog just
                        // skips this step.
                        if (callback != null) {
                            callback.onCommentSent();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(getActivity(), errorMsg);
                        loadingDialog.dismiss();
                        sending = false;
                    }
                });
            }
        });
    }

    boolean sending = false;

    /**
     * Shows the dialog first and then stores the arguments. They are read only when send is
     * tapped, so setting them after show does not affect them.
     */
    public final void showDialog(FragmentManager manager, String tag, String postUrl, int id, int parentCommentId, CommentSentCallback listener) {
        show(manager, tag);
        targetId = id;
        this.parentCommentId = parentCommentId;
        this.postUrl = postUrl;
        callback = listener;
    }

    public interface CommentSentCallback {
        void onCommentSent();
    }
}
