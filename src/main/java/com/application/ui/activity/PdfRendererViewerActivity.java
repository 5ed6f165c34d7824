/*
 * Declares an activity extending BaseActivity with no members of its own.
 */
package com.application.ui.activity;

import unnamed.BaseActivity;

public class PdfRendererViewerActivity extends BaseActivity {
}
