/*
 * Full-screen viewer for one image URL, with zoom, tap to close and long press to save.
 * newInstance stores the URL in the arguments, onCreate reads it back, onCreateView builds the
 * ImageView with its PhotoViewAttacher and listeners, and onActivityCreated starts the load into
 * imageTarget, which needs those views to exist first. Saving downloads the URL again through
 * RbDownloadTask rather than writing the shown bitmap, and ImageSaveListener reports the result.
 */
package cn.com.zennotor.client.core.library.photoview.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.config.AppInitConfigure;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.library.photoview.PhotoViewAttacher;
import cn.com.zennotor.client.core.net.MyPicasso;
import cn.com.zennotor.client.core.net.RbDownloadTask;
import cn.com.zennotor.client.core.tool.Boast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    private PopupWindow saveImagePop;

    /**
     * Held in a field because Picasso keeps only a weak reference to targets; a local target could
     * be collected before the image arrives.
     */
    Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // 创建配置
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置缩放比例
            options.inSampleSize = 4;
            // 超大图片按 1080 宽度等比缩放后再显示
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // The bitmap is scaled to width 1080 with its ratio kept only when both sides exceed
            // the limits, e.g. 3000 wide by 4000 high becomes 1080 by 1080*4000/3000 = 1440; 1000
            // wide by 2000 high is shown as is, since its width is not above 1080.
            if (height > 1920 && width > 1080) {
                int newHeight = (int) (1080.0 * height / width);
                Bitmap putImage = Bitmap.createScaledBitmap(bitmap, 1080, newHeight, true);
                mImageView.setImageBitmap(putImage);
            } else {
                mImageView.setImageBitmap(bitmap);
            }
            progressBar.setVisibility(View.GONE);
            mAttacher.update();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // The load can finish after the fragment has left its activity, when getActivity
            // returns null, so the toast is skipped then; the progress bar is hidden either way.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The URL goes into the argument Bundle under "url" so it survives the framework re-creating
     * the fragment through its no-argument constructor.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null, and MyPicasso.load then falls back to the default
        // icon.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rb_photo_view_image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnLongClickListener(imageLongClickListener);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }

        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default image shows until the target replaces it; MyPicasso may also return a
        // request for that same default icon when offline or when image loading is turned off.
        int defaultImageRes = AppInitConfigure.get().getImageDefaultRes();
        mImageView.setImageResource(defaultImageRes);
        MyPicasso.with(getContext()).load(mImageUrl).into(imageTarget);
    }

    View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The popup is built on a long press and dropped when dismissed, so each showing dims
            // the window again.
            if (saveImagePop == null) {
                saveImagePop = createSavePopupWindow();
            }
            saveImagePop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            return true;
        }
    };

    /**
     * Builds the save and cancel popup and dims the activity window to alpha 0.4 while building
     * it, so dimming starts on the long press; onDismiss undoes it.
     */
    private PopupWindow createSavePopupWindow() {

        View popView = View.inflate(getContext(), R.layout.rb_image_long_click_popup, null);
        // create a popupWindow
        final PopupWindow pop = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // make popupwindow can disappear when press the outer part
        pop.setOutsideTouchable(true);
        // so that press back to exit, first dismiss the popupwindow
        pop.setBackgroundDrawable(new PaintDrawable());
        // get parent activity
        final Activity activity = getActivity();
        // make the alpha 0.4
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        // setting for touch
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // make the alpha return to 1.0
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Restores full opacity; clearing saveImagePop makes onLongClick call
                // createSavePopupWindow again.
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                saveImagePop = null;
            }
        });

        TextView saveView = (TextView) popView.findViewById(R.id.tv_save);
        TextView cancelView = (TextView) popView.findViewById(R.id.tv_cancel);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are unique only to the second, so two saves in the same second share a
                // path and the second overwrites the first.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileName = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
                String imagePath = RbConst.CLIENT_IMAGE_PATH + File.separator + fileName;

                // Downloads mImageUrl again to imagePath; the activity captured when the popup was
                // built serves as the task's context.
                RbDownloadTask downloadTask = new RbDownloadTask(activity, imagePath, new ImageSaveListener());
                downloadTask.execute(mImageUrl);

                // Dismissing runs onDismiss, which restores the window alpha while the download
                // continues.
                pop.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        return pop;
    }

    /**
     * Only success and failure reach the user, each guarded against a detached or finishing
     * activity; progress and cancel are ignored.
     */
    class ImageSaveListener implements RbDownloadTask.DownloadListener {

        @Override
        public void onSuccess(String imageUrl, String savePath) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Boast.showText(getActivity(), String.format("图片已保存至%s", savePath));
            }
        }

        @Override
        public void onProgress(Integer... values) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFailed() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Boast.showText(getActivity(), "图片保存失败");
            }
        }
    }

}
