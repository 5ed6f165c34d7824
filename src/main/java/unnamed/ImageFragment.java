/*
 * Fragment that shows one image from a file list at a chosen position, with a progress wheel shown
 * until a remote load finishes. Each start wires the click listener and then loads the image. A
 * path that exists on disk is shown directly. Otherwise the image is fetched by its remote URL,
 * saved to the local path and shown, so a later start finds the file locally. Unless fitToBounds
 * is set, tapping opens a full-screen viewer for the whole list and marks every file read.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageFragment extends BaseFragment {
    public ImageView imageView;
    public ProgressWheel progressWheel;
    public ArrayList<FileInfo> files;
    public int position;
    public static final String TAG = ImageFragment.class.getSimpleName();
    public boolean fitToBounds;
    public String moduleId = "";

    /**
     * Fields are assigned directly on the new instance, not through an arguments Bundle.
     */
    public static ImageFragment newInstance(int position, String moduleId, ArrayList<FileInfo> files, boolean fitToBounds) {

        ImageFragment f = new ImageFragment();
        f.files = files;
        f.position = position;
        f.fitToBounds = fitToBounds;
        f.moduleId  = moduleId;
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView) view.findViewById(R.id.iv);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        return view;
    }

    @Override
    public void onStart() {
        // Runs on every start, so the listener is re-set and the image reloaded each time the
        // fragment becomes visible again.
        super.onStart();
        setupListeners();
        loadImage();
    }

    /**
     * True only for a non-empty path naming an existing file; any exception from the check gives
     * false.
     */
    public boolean isLocalFile(String url){
        try {
            if (!TextUtils.isEmpty(url) && (new File(url)!=null)) {
                return new File(url).exists();
            }else {
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }

    public final void loadImage() {
        try {

            // With a null list or a position at or past the end, nothing is loaded and no scaling
            // is applied.
            if (files != null && position < files.size()) {
                // The local check uses getRemoteURLPath while the download uses getRemoteURL; the
                // two are linked because a successful download is saved under getRemoteURLPath.
                if (isLocalFile(files.get(position).getRemoteURLPath())){
                    imageView.setImageURI(Uri.parse(files.get(position).getRemoteURLPath()));
                }
                else{
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                // Saving comes before display, so if saving throws, the bitmap is
                                // not shown and the wheel stays visible; the error is only logged.
                                AppUtils2.saveBitmap(bitmap, files.get(position).getRemoteURLPath());
                                imageView.setImageBitmap(bitmap);
                                progressWheel.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            progressWheel.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.bg_placeholder1);

                        }

                        @Override

                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    ImageLoader.getInstance().load(files.get(position).getRemoteURL()).into(target);

                    // Storing the target as the view's tag keeps a reference to it for as long as
                    // the view holds the tag.
                    imageView.setTag(target);
                }
                // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
                if(fitToBounds){
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupClickListener() {
        try {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // When fitToBounds is set, taps do nothing.
                        if (!fitToBounds) {
                            Intent intent = new Intent(getActivity(), ImageFullScreenActivity.class);
                            intent.putExtra("object", files);
                            intent.putExtra("position", position);
                            intent.putExtra("moduleId", moduleId);
                            startActivity(intent);
                            ActivityNavigator.applyOpenTransition(getActivity());
                        // Marks every file in the shared list read after the viewer is started.
                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).setIsRead("true");
                        }
                    }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    public final void setupListeners() {
        setupClickListener();
    }
}
