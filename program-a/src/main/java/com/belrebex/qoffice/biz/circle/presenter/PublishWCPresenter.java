/*
 * Publishes a post with text and images. publish first uploads every image whose url is a local
 * path, and only after all uploads finish does it send the post through CircleManager. Uploads run
 * in parallel. Each upload overwrites its ImageVO's url with the address the upload returns. The
 * screen is driven through showLoading, showError, dismissLoading and publishSuccess.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.utils.FrescoUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.circle.data.CircleManager;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class PublishWCPresenter extends BaseRxPresenter<PublishWCView> {

    /**
     * Taken from the CircleManagerImp singleton in the constructor and used only to send the post.
     */
    private CircleManager mCircleManager;

    public PublishWCPresenter() {
        mCircleManager = CircleManagerImp.getInstance();
    }

    /**
     * 发布图片
     */
    private void uploadImg(List<ImageVO> list, Runnable runnable) {
        // Loading is shown even when there is nothing to upload; it is dismissed on an upload
        // error here or on a publish error in doPublish.
        getView().showLoading();
        // An empty list skips uploading and runs the follow-up step at once.
        if (CollectionsUtil.isEmpty(list)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // Keeps only images with a non-empty url that does not start with "http". For example, a
        // remote address and a blank url are skipped, while a path such as /storage/a.jpg is
        // uploaded.
        List<ImageVO> upLoadImgList = new ArrayList<>();
        for (ImageVO s : list) {
            if (!TextUtils.isEmpty(s.getUrl()) && !s.getUrl().startsWith("http")) {
                upLoadImgList.add(s);
            }
        }
        // If every image is remote or blank, nothing is uploaded and the follow-up runs directly.
        if (CollectionsUtil.isEmpty(upLoadImgList)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        List<Observable<String>> result = new ArrayList<>();
        for (int i = 0; i < upLoadImgList.size(); i++) {
            final ImageVO vo = upLoadImgList.get(i);
            // doOnNext reads the local path before setUrl replaces it with the returned address,
            // so FrescoUtils.cacheFileWithURL receives both the new and the old value.
            Observable<String> fileInfo = ServiceManager.getInstance().getFileManager().upload(vo.getUrl(), false).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    String url = vo.getUrl();
                    vo.setUrl(s);
                    FrescoUtils.cacheFileWithURL(s, url, ImageRequest.CacheChoice.DEFAULT);
                }
            }).compose(TransformUtils.subscribeOn());
            result.add(fileInfo);
        }

        // The flatMap concurrency limit equals the number of uploads, so all of them are
        // subscribed at once. onComplete comes only after every upload has completed, while the
        // first error ends the stream and the follow-up never runs.
        mSubscription.add(Observable.fromIterable(result)
                .flatMap(Functions.<Observable<String>>identity(), result.size())
                .compose(TransformUtils.<String>schedule())
                .subscribeWith(new BaseSubscriber<String>() {
                    // Emitted values are ignored because the url swap already happened in
                    // doOnNext.
                    @Override
                    public void onNext(String value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is shown only for a non-null error, but loading is dismissed
                        // either way.
                        if (e != null) {
                            getView().showError(e.getMessage());
                        }
                        getView().dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when all uploads succeeded, so this is where the post is
                        // sent.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }));
    }

    /**
     * 发布闲言碎语
     */
    private void doPublish(SpeakFreeVO speakFreeVO) {
        // Any value emitted by publishTalk counts as success; its content is not read.
        Observable mObservable = mCircleManager.publishTalk(speakFreeVO);
        subscribe(mObservable, new BaseSubscriber<Object>() {
            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
                getView().dismissLoading();
            }

            @Override
            protected void onSafeNext(Object o) {
                getView().publishSuccess();
            }
        });
    }

    /**
     * The lambda defers doPublish until uploadImg has either skipped or finished every upload.
     */
    public void publish(SpeakFreeVO speakFreeVO) {
        uploadImg(speakFreeVO.getImages(), () -> doPublish(speakFreeVO));
    }
}
