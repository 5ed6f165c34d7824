/*
 * Browses the device's external storage as a list and returns one picked file. showFolder fills
 * entries and the shown names for a folder. onEntryClick maps a tapped row back to entries and
 * then descends, goes up, or finishes with the file's absolute path. currentFolder and root are
 * shared between the two, and the ".." row shown below the root shifts every row by one.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import com.application.R;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Logger;

/**
 * Picks a document from the device's storage for the capture, grievance and chat screens
 * (started for a result): folders are browsed from the storage's root, and the file tapped goes
 * back as the first entry of the "SelectedFiles" list with RESULT_OK. Back leaves with
 * RESULT_CANCELED.
 */
public class FileManagerActivity extends BaseActivity {

    public static final String TAG = FileManagerActivity.class.getSimpleName();
    public File root;
    public File currentFolder;
    /**
     * Holds only the non-hidden files of currentFolder, in shown order. It never includes the ".."
     * row, so below the root a row position is one more than its index here.
     */
    public ArrayList<File> entries = new ArrayList<>();
    public ListView listView;
    public AppCompatTextView pathText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_file_manager);
            listView = findViewById(R.id.file_manager_list);
            pathText = findViewById(R.id.file_manager_path);
            // Set up front so that any way of leaving other than picking a file reports a cancel.
            setResult(RESULT_CANCELED);
            root = Environment.getExternalStorageDirectory();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEntryClick(position);
                }
            });
            showFolder(root);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Lists a folder: its parent first (below the root), then folders, then files, by name
    public final void showFolder(File folder) {
        try {
            currentFolder = folder;
            pathText.setText(folder.getAbsolutePath());
            entries.clear();
            // listFiles gives null when the folder can't be listed, which leaves only the ".."
            // row, or nothing at the root.
            File[] files = folder.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Folders sort before files, and within each group names compare ignoring
                        // case. A folder "docs" comes first, then "A.txt", then "b.txt".
                        if (a.isDirectory() != b.isDirectory()) {
                            return a.isDirectory() ? -1 : 1;
                        }
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                });
                for (File file : files) {
                    if (!file.isHidden()) {
                        entries.add(file);
                    }
                }
            }
            ArrayList<String> names = new ArrayList<>();
            // No ".." row at the root, so browsing can't go above it.
            if (!folder.equals(root)) {
                names.add("..");
            }
            for (File file : entries) {
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void onEntryClick(int position) {
        try {
            // Below the root, row 0 is ".." and opens the parent. Every other row is shifted down
            // by one, so row 3 reads entries[2].
            if (!currentFolder.equals(root)) {
                if (position == 0) {
                    showFolder(currentFolder.getParentFile());
                    return;
                }
                position--;
            }
            File file = entries.get(position);
            if (file.isDirectory()) {
                showFolder(file);
            } else {
                ArrayList<String> selected = new ArrayList<>();
                selected.add(file.getAbsolutePath());
                Intent data = new Intent();
                data.putStringArrayListExtra("SelectedFiles", selected);
                // The result is set before finish so the caller receives the path.
                setResult(RESULT_OK, data);
                finish();
                AppUtils.applyBackTransition(this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
