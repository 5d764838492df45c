/*
 * Collects one feedback report and sends it. onCreate sets up a three-column grid of problem types
 * and a horizontal strip of pictures, then loadTypes fills the type list from the feedback client.
 * Tapping a type sets mTypeIndex. The strip's add tile opens the multi-picture selector, and
 * onActivityResult appends what it returns; its delete buttons remove a picture by path. submit
 * checks the type and text, uploads every picture in order, then posts the type name, text,
 * contact and picture URLs; success toasts and closes the screen, and failure toasts the error
 * message.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.lzfeedback.LzFeedbackClient;
import com.belrebex.protocol.lzfeedback.ProblemTypeVO;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.support.MultiItem;
import com.belrebex.qoffice.biz.setting.adapter.FeedbackRecycleAdapter;
import com.belrebex.qoffice.biz.setting.adapter.FeedbackTypeAdapter;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * 意见反馈: the user picks a problem type (from the server), describes it, may add up to four
 * pictures (uploaded with the file manager) and a contact, and sends it to the feedback service.
 */
public class FeedbackActivity extends AppBaseActivity {

    private static final int REQUEST_PICTURES = 101;
    /**
     * The cap is applied twice: as the count the selector may still return, and again when its
     * reply is appended.
     */
    private static final int MAX_PICTURES = 4;

    /**
     * This list is shared with mTypeAdapter, so it is only cleared and refilled, never replaced.
     */
    private final List<ProblemTypeVO> mTypes = new ArrayList<>();
    /**
     * The list behind mPictureAdapter; each item carries just the local image path.
     */
    private final ArrayList<MultiItem> mPictures = new ArrayList<>();
    private FeedbackTypeAdapter mTypeAdapter;
    private FeedbackRecycleAdapter mPictureAdapter;
    /**
     * Position of the chosen type in mTypes; it stays -1 until the user taps one, which submit
     * treats as no choice.
     */
    private int mTypeIndex = -1;
    private EditText mContent;
    private EditText mContact;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mContent = findViewById(R.id.feedback_content);
        mContact = findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_submit).setOnClickListener(this);

        RecyclerView types = findViewById(R.id.feedback_types);
        types.setLayoutManager(new GridLayoutManager(this, 3));
        mTypeAdapter = new FeedbackTypeAdapter(this, R.layout.item_feedback_type, mTypes);
        mTypeAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ProblemTypeVO>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, ProblemTypeVO item, int position) {
                mTypeIndex = position;
                mTypeAdapter.setSelectIndex(position);
            }
        });
        types.setAdapter(mTypeAdapter);

        RecyclerView pictures = findViewById(R.id.feedback_pictures);
        pictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One listener serves both the add tile and each delete button, told apart by view id; 72
        // dp is handed to the adapter as a size.
        mPictureAdapter = new FeedbackRecycleAdapter(mPictures, CommonUtils.dp2px(72), v -> {
            if (v.getId() == R.id.pic_add_view) {
                // Asks only for the remaining slots: with 3 pictures already added, the selector
                // may return 1.
                MultiPictureSelectorActivity.startActivity(this, 0, REQUEST_PICTURES, MAX_PICTURES - mPictures.size());
            } else if (v.getId() == R.id.pic_delete) {
                // The delete view's tag holds the picture's path. The first item with that path is
                // removed, so a path added twice loses one copy per tap.
                for (int i = 0; i < mPictures.size(); i++) {
                    if (mPictures.get(i).getImagePath().equals(v.getTag())) {
                        mPictures.remove(i);
                        break;
                    }
                }
                mPictureAdapter.notifyDataSetChanged();
            }
        });
        pictures.setAdapter(mPictureAdapter);
        loadTypes();
    }

    private void loadTypes() {
        // The client reports failure with a non-zero code and fills message; throwing turns that
        // into onError on the subscriber.
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            ArrayList<ProblemTypeVO> list = new ArrayList<>();
            MutableString message = new MutableString();
            int code = LzFeedbackClient.get().getProblemTypes(list, message);
            if (code != 0) {
                throw new AceException(code, message.get());
            }
            return list;
        }).compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<ArrayList<ProblemTypeVO>>() {
            @Override
            public void onNext(ArrayList<ProblemTypeVO> list) {
                // Refilled in place and then notified, since the adapter reads this same list.
                mTypes.clear();
                mTypes.addAll(list);
                mTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ErrorCodeUtil.handleCommon(e, (code, msg) -> ToastUtil.show(FeedbackActivity.this, msg));
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled selector and an empty reply.
        if (requestCode != REQUEST_PICTURES || resultCode != RESULT_OK || data == null) {
            return;
        }
        String[] files = data.getStringArrayExtra("bitmapUrls");
        if (files == null) {
            return;
        }
        // Files beyond the cap are dropped silently: with 3 pictures and 2 returned, only the
        // first is kept.
        for (String file : files) {
            if (mPictures.size() < MAX_PICTURES) {
                MultiItem item = new MultiItem();
                item.setImagePath(file);
                mPictures.add(item);
            }
        }
        mPictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.feedback_submit) {
            submit();
        }
    }

    private void submit() {
        String content = mContent.getText().toString().trim();
        // The upper bound also rejects an index left over from a type list that has since shrunk.
        if (mTypeIndex < 0 || mTypeIndex >= mTypes.size()) {
            ToastUtil.show(this, R.string.me_a24_feedback_no_type);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.me_a24_feedback_no_content);
            return;
        }
        String type = mTypes.get(mTypeIndex).getName();
        String contact = mContact.getText().toString().trim();
        // A copy is uploaded, so deleting a picture while the request runs does not change what is
        // sent.
        List<MultiItem> pictures = new ArrayList<>(mPictures);
        showProgressDialog();
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            ArrayList<String> urls = new ArrayList<>();
            for (MultiItem picture : pictures) {
                // Each upload is awaited before the next starts, so urls keeps the pictures'
                // order. If one upload fails, the callable throws and no feedback is posted.
                urls.add(ServiceManager.getInstance().getFileManager().upload(picture.getImagePath(), false).blockingFirst());
            }
            MutableString message = new MutableString();
            int code = LzFeedbackClient.get().addFeedback(type, content, contact, urls, message);
            if (code != 0) {
                throw new AceException(code, message.get());
            }
            return true;
        }).compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean sent) {
                // The dialog is hidden in both outcomes before the toast.
                hideProgressDialog();
                ToastUtil.show(FeedbackActivity.this, R.string.me_a24_feedback_done);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorCodeUtil.handleCommon(e, (code, msg) -> ToastUtil.show(FeedbackActivity.this, msg));
            }

            @Override
            public void onComplete() {
            }
        }));
    }
}
