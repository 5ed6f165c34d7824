package com.application.ui.activity;

/**
 * The product detail search opens for a ProductPortfolio result (extras "id", "title",
 * "moduleId", "category"). SalesAssistFullDetailActivity is that screen, opened by SearchActivity
 * with the same extras, so this name stands for it and adds nothing.
 */
public class SalesAssistDetailActivity extends SalesAssistFullDetailActivity {
}
