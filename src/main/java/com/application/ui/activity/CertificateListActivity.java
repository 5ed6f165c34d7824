/*
 * Shows the signed-in user's certificates month by month and opens the document a chosen row
 * refers to. Six month tabs are built at start. Selecting a tab requests that month, and the
 * response refills the shared certificates list that the adapter displays, switching between the
 * list and an empty layout. Row and button taps copy the chosen item's URL, path, size and
 * broadcast id into fields that the open and download methods read. A download that completes
 * calls back into the open method that started it, so the file is opened once it is on disk.
 */
package com.application.ui.activity;

import com.application.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.CertificateData;
import com.application.beans.ResponseListener;
import com.application.utils.ApplicationLoader;
import com.application.utils.LinearLayoutManager;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ActivityHost;
import unnamed.BaseActivity;
import unnamed.CertificateListAdapter;
import unnamed.DownloadTask;
import unnamed.JsonArray;
import unnamed.JsonElement;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.SocialDataSync;

public class CertificateListActivity extends BaseActivity implements CertificateListAdapter.OnItemClickListener {
    /**
     * The adapter gets this list by reference in setupList. The fetch callbacks clear and refill
     * this same instance and then notify the adapter, so it must not be replaced with a new list.
     */
    private ArrayList<CertificateData> certificates;
    private CertificateListAdapter adapter;
    /**
     * Read from the launch extras and still null when that extra is missing. It is used in the
     * toolbar title, the empty-state title and the extras passed to the PDF screen.
     */
    private String moduleId;

    private ActivityHost activity;
    private Context context;
    private Toolbar toolbar;
    private TabLayout monthTabs;
    private RecyclerView certificateList;
    private ImageView backButton;
    private AppCompatTextView titleView;
    private FrameLayout emptyLayout;
    private AppCompatTextView emptyTitle;
    private AppCompatTextView emptyMessage;
    private AppCompatButton retryButton;

    /**
     * Details of the last tapped certificate. onItemClick or openCertificateItem sets them, and
     * downloadCertificates and openCertificate read them later, including from the
     * download-complete callback, so a new tap in the meantime overwrites what that callback sees.
     */
    private String fileUrl, filePath, fileSize, broadcastId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        context = this;
        activity = this;
        certificates = new ArrayList<>();

        // Order matters here: views are bound before anything uses them, and moduleId is read
        // before setupToolbar puts it in the title.
        bindViews();
        readModuleId();
        setupToolbar();
        setupTabs();
        setupList();
        initViews();
    }

    private void setupTabs() {
        try {
            // The listener is registered before any tab is added, so selecting a tab, including
            // the first one, goes through it and triggers a fetch.
            monthTabs.removeAllTabs();
            monthTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tag holds month and year as text; concatenating with the empty string
                    // turns it into the value that fetchCertificates splits on the space.
                    fetchCertificates("" + tab.getTag(), false);
                }
            });

            // Visible label: a three-letter month and a two-digit year, upper-cased below.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
            // The tab tag keeps the month as "MM yyyy" for the certificate request
            SimpleDateFormat backendFormatter = new SimpleDateFormat("MM yyyy", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();

            // Six passes (i from 0 to 5) give the current month and then the five months before
            // it, newest first, moving the calendar back one month after each tab.
            for (int i = 0; i <= 5; i++) {
                final TabLayout.Tab tab = monthTabs.newTab();
                String month = formatter.format(calendar.getTime());
                String monthYear = backendFormatter.format(calendar.getTime());

                tab.setText(month.toUpperCase());
                tab.setTag(monthYear.toUpperCase());
                monthTabs.addTab(tab);
                calendar.add(Calendar.MONTH, -1);

                // Only the first tab, the current month, is selected. Posting the selection with a
                // 120 ms delay runs it after onCreate has returned, and it passes through the
                // listener above to request that month.
                if (i == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tab.select();
                        }
                    }, 120);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Requests one month of certificates for the current user when a network is available;
     * otherwise it only shows a no-internet toast. value must hold two space-separated parts,
     * month first, as the tab tags do. The URL puts the year segment before the month segment,
     * after the user id. A value without a space makes parts[1] throw, and the outer catch logs
     * it.
     */
    private void fetchCertificates(String value, final boolean silent) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String[] parts = value.split(" ");
                JsonElement postBody = new JsonObject();
                String requestUrl = "https://portal.example/api/certificates/" + ApplicationLoader.getInstance().getPreferences().getUserId() + "/" + parts[1].trim() + "/" + parts[0].trim();
                SocialDataSync.getInstance2().requestData(activity, 0, requestUrl, postBody.toString(), true,
                        getString(R.string.please_wait), new ResponseListener() {

                            @Override
                            public void onFailureResponse(String response) {
                                // On failure the progress dialog is dismissed and the empty state
                                // is shown, which hides the list whatever it holds.
                                AppUtils2.dismissProgressDialog();
                                updateEmptyState(0);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccessResponse(String response) {
                                try {
                                    // Rows from the previous month are dropped whatever the
                                    // response holds.
                                    certificates.clear();
                                    // If the response is not a success, or has no data array, the
                                    // list stays empty and the code below shows the empty state.
                                    // For example, a data array of three objects gives three
                                    // CertificateData rows and shows the list.
                                    if (AppUtils2.isSuccessResponse(response)) {
                                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                                        if (jsonObject.has("data")) {
                                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                                            JsonObject jobj;
                                            for (int i = 0; i < jsonArray.size(); i++) {

                                                jobj = jsonArray.get(i).getAsJsonObject();
                                                CertificateData d = new CertificateData();
                                                d.dataSetter(jobj);
                                                certificates.add(d);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    updateEmptyState(certificates.size());
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        });
            } else {
                Toast.makeText(context, getString(R.string.err_msg_no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Copies the moduleId extra only when it is present. With no extras or no key, the field keeps
     * its value, which is null on first creation.
     */
    private void readModuleId() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("moduleId")) {
                    moduleId = extras.getString("moduleId");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupList() {
        try {
            certificateList.setLayoutManager(new LinearLayoutManager(context));
            // The adapter gets the same certificates list and this activity as its click listener,
            // so taps come back through onItemClick.
            adapter = new CertificateListAdapter(activity, certificates, this);
            certificateList.setAdapter(adapter);
            // With nested scrolling off, the list scrolls together with its enclosing scrolling
            // parent instead of on its own.
            certificateList.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = (AppCompatTextView) findViewById(R.id.tv_title);
            titleView.setText(AppUtils2.formatTitle("Post", moduleId));
            // backButton is assigned here and not in bindViews, so initViews, which attaches its
            // listener, must run after this method.
            backButton = (ImageView) findViewById(R.id.btn_back);
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Unlike the other setup steps this method has no try/catch, so a failing cast here ends
     * onCreate with an exception.
     */
    private void bindViews() {
        monthTabs = (TabLayout) findViewById(R.id.tabs);
        certificateList = (RecyclerView) findViewById(R.id.certificate_list);
        emptyTitle = (AppCompatTextView) findViewById(R.id.tv_empty_title);
        emptyMessage = (AppCompatTextView) findViewById(R.id.tv_empty_message);
        retryButton = (AppCompatButton) findViewById(R.id.btn_retry);
        LinearLayout emptyContainer = (LinearLayout) findViewById(R.id.layout_empty);
        emptyLayout = (FrameLayout) findViewById(R.id.layout_body_empty);
    }

    /**
     * Handles a tap on a row body. It records the row's file details in the shared fields, then
     * opens a local copy if the stored file exists, or downloads the file first. An empty size
     * becomes "0" so that downloadCertificates' empty check passes and Long.parseLong gets a
     * number. After a successful download, downloadCertificates calls this method again with the
     * same position, and the file is then found and opened.
     */
    private void openCertificateItem(int position) {
        try {
            CertificateData postData = certificates.get(position);
            fileUrl = postData.getFileURL();
            filePath = postData.getFilePath();
            fileSize = postData.getFileSize();
            broadcastId = postData.getBroadcastID();
            if (TextUtils.isEmpty(fileSize)) fileSize = "0";
            if (postData != null) {
                String filePath = postData.getFilePath();
                // Target path for the copy, which AppUtils2 builds from the file name taken from
                // the URL.
                String localPathTemp = AppUtils2.getLocalFilePath(29, false, AppUtils2.getFileName(postData.getFileURL()));
                boolean fileExists = isFileAvailable(postData.getFilePath());
                if (fileExists) {
                    File src = new File(filePath);
                    File dst = new File(localPathTemp);
                    boolean copied = AppUtils2.copyFile(src, dst);
                    if (copied) {
                        AppUtils2.openFile(context, localPathTemp, 4);
                    }
                } else {
                    downloadCertificates(position, true);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Switches between the list and the empty layout by count. A count of 0 hides the list and
     * puts the module name in the empty title; any other count shows the list. The retry button is
     * hidden in both branches, and the empty texts are only rewritten in the zero case.
     */
    public void updateEmptyState(int itemCount) {
        try {
            if (itemCount == 0) {
                certificateList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                emptyTitle.setText(getResources().getString(R.string.nothing_here) + " " + AppUtils2.getModuleName(moduleId));
                emptyMessage.setText(getResources().getString(R.string.empty_message_certificates));
            } else {
                certificateList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupBackButton() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                    AppUtils.applyBackTransition(activity);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * bindHeaderViews is inherited. setupBackButton relies on backButton having been set by
     * setupToolbar earlier in onCreate.
     */
    private void initViews() {
        bindHeaderViews();
        setupBackButton();
    }

    /**
     * Starts a DownloadTask from the shared fileUrl to filePath when the device is online and all
     * three details are non-empty; otherwise it shows the could-not-download toast. fileSize must
     * parse as a long, or Long.parseLong throws and the exception is only logged. position picks
     * the follow-up: -1 means the request came from openCertificate, and any other value is a row
     * index for openCertificateItem.
     */
    private void downloadCertificates(final int position, final boolean runOnFinish) {
        try {
            if (AppUtils2.isNetworkAvailable() && !TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileSize)) {
                final DownloadTask downloadTask = new DownloadTask(context, false,
                        false, fileUrl, filePath, 4, Long.parseLong(fileSize), TAG, runOnFinish);
                downloadTask.execute();
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean completedSuccessfully) {
                        // Success needs both the task's flag and the file being present on disk.
                        // filePath is read when the download completes, so whatever the field
                        // holds at that moment is used.
                        if (completedSuccessfully && isFileAvailable(filePath)) {
                            if (position == -1) {
                                openCertificate();
                            } else {
                                openCertificateItem(position);
                            }
                        } else {
                            AppUtils.showToast(activity, getResources().getString(R.string.err_could_no_download));
                        }
                    }
                });
            } else {
                AppUtils.showToast(activity, getResources().getString(R.string.err_could_no_download));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the PDF named by the shared file fields. From Lollipop on it starts
     * PdfRendererActivity once the file exists at filePath. Otherwise it downloads with position
     * -1, and that download's completion calls this method again. On older versions
     * PdfViewerActivity is started without checking for the file and without a forward transition.
     */
    private void openCertificate() {
        try {
            if (AppUtils.isLollipopOrLater()) {
                if (isFileAvailable(filePath)) {
                    Intent i = new Intent(activity, PdfRendererActivity.class);
                    i.putExtra("id", broadcastId);
                    i.putExtra("moduleId", moduleId);
                    i.putExtra("filelink", fileUrl);
                    i.putExtra("filesize", fileSize);
                    i.putExtra("path", filePath);
                    startActivity(i);
                    AppUtils.applyForwardTransition(activity);
                } else {
                    downloadCertificates(-1, true);
                }
            } else {
                Intent intent = new Intent(this, PdfViewerActivity.class);
                intent.putExtra("id", broadcastId);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("filelink", fileUrl);
                intent.putExtra("filesize", fileSize);
                intent.putExtra("path", filePath);
                // filePath is passed a second time, under the extra key that the viewer reads for
                // the PDF file.
                intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", filePath);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Routes adapter clicks by view id. The download and share buttons both open the certificate
     * in a PDF screen through openCertificate. A tap on the row body goes through
     * openCertificateItem, and any other id is ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            switch (view.getId()) {
                case R.id.btn_download:
                case R.id.btn_share:
                    try {
                        CertificateData data = certificates.get(position);
                        fileUrl = data.getFileURL();
                        filePath = data.getFilePath();
                        fileSize = data.getFileSize();
                        broadcastId = data.getBroadcastID();
                        // Same "0" default as in openCertificateItem, so downloadCertificates'
                        // size check and Long.parseLong both accept it.
                        if (TextUtils.isEmpty(fileSize)) fileSize = "0";
                        openCertificate();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    break;

                case R.id.layout_body:
                    openCertificateItem(position);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
