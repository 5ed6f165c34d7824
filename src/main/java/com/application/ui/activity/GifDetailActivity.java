/*
 * Shows a broadcast's image with its title, sender and text once the parent's readUniversal has
 * loaded it, then marks it read. showImage uses only the first attached file. It prefers the local
 * path when that file exists and otherwise loads the remote link with Picasso.
 */
package com.application.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.FileInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

import unnamed.Logger;

/**
 * A greeting card (birthday notifications, notification type 19): the broadcast's picture (its
 * first file, from the device when downloaded, else from its link), title, sender and text.
 */
public class GifDetailActivity extends UniversalDetailActivity {

    public static final String TAG = GifDetailActivity.class.getSimpleName();
    public ImageView imageView;
    public AppCompatTextView titleText, byText, descriptionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_gif_detail);
            imageView = findViewById(R.id.gif_image);
            titleText = findViewById(R.id.gif_title_text);
            byText = findViewById(R.id.gif_by_text);
            descriptionText = findViewById(R.id.gif_description_text);
            // Nothing is shown or marked read unless the broadcast could be read.
            if (readUniversal()) {
                titleText.setText(universal.getTitle());
                byText.setText(universal.getBy());
                descriptionText.setText(universal.getDescription());
                showImage();
                markRead();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showImage() {
        try {
            // With no attachments the image view stays empty, while the texts are still shown and
            // markRead still runs.
            if (universal.getmArrayListFileInfo() == null || universal.getmArrayListFileInfo().isEmpty()) {
                return;
            }
            FileInfo file = universal.getmArrayListFileInfo().get(0);
            // The path field is tested as a local file. If it is empty or the file is gone, the
            // link is tried instead, and with neither the image stays blank.
            if (!TextUtils.isEmpty(file.getRemoteURLPath()) && new File(file.getRemoteURLPath()).exists()) {
                imageView.setImageURI(Uri.fromFile(new File(file.getRemoteURLPath())));
            } else if (!TextUtils.isEmpty(file.getRemoteURL())) {
                Picasso.get().load(file.getRemoteURL()).into(imageView);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
