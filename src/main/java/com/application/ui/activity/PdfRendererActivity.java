package com.application.ui.activity;

/**
 * The PDF screen the detail, course, quiz and document screens open (extras "id", "category",
 * "path"). PdfRendererPagerActivity is that screen, reading the same extras, so this name stands
 * for it and adds nothing.
 */
public class PdfRendererActivity extends PdfRendererPagerActivity {
}
