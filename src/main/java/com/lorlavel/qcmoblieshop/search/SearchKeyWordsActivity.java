/*
 * Keyword search screen built on QCKeywordsSearchActivity. onCreate loads the custom and system
 * keyword lists into the inherited fields and sets the two group title icons, then asks the base
 * class to flush both keyword groups. The action bar and tag hooks style the inherited views. Both
 * qcQueryWithKeyWord and qcKeywordsSelected end in searchListWithKey, which hands the chosen text
 * back to the calling screen as an activity result and closes this one.
 */
package com.lorlavel.qcmoblieshop.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.lorlavel.qclibrary.activity.search.QCKeywordsSearchActivity;
import com.lorlavel.qclibrary.common.QCBaseConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.data.QCQueryKeywordsStore;
import com.lorlavel.qclibrary.entry.others.QCQueryKeyWord;
import com.lorlavel.qclibrary.utils.QCColorStateUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCEditTextActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.test.TestKeyWordsFactory;

import java.util.ArrayList;

/**
 * 搜索关键字页面
 */
public class SearchKeyWordsActivity extends QCKeywordsSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must come before initViews because the flush calls in initViews are made after
        // the keyword lists and title icons are assigned; swapping the two calls would flush
        // before the lists are set.
        initData();

        initViews();
    }

    private void initData() {

        // 测试用
        if (QCBaseConstraints.IS_TEST_NOW) {
            // The cast requires getKeyWords to return an ArrayList; any other List type would
            // throw ClassCastException here.
            ArrayList<QCQueryKeyWord> keyWords = (ArrayList<QCQueryKeyWord>) TestKeyWordsFactory.getKeyWords(40);
            // Both fields point to the same list object, so the custom and system groups show the
            // same 40 keywords, and a change to one list shows in the other.
            mSystemKeyWords = mCustomKeyWords = keyWords;
        } else {
            // Otherwise both groups are read from QCQueryKeywordsStore with this activity as
            // context; the custom group is the one qcKeywordsSelected appends to.
            mCustomKeyWords = QCQueryKeywordsStore.getCustomKeyWords(this);
            mSystemKeyWords = QCQueryKeywordsStore.getSystemKeyWords(this);
        }

        // The title icons are set here, together with the lists, so they are already in place when
        // initViews runs.
        RESOURCE_MIPMAP_CUSTOM_LEFT_ICON = R.mipmap.search_custom_title_left;
        RESOURCE_MIPMAP_SYSTEM_LEFT_ICON = R.mipmap.search_system_title_left;
    }

    private void initViews() {
        super.flushCustomKeywords();
        super.flushSystemKeyWords();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the key to the caller under the extra "queryKeyWord" with RESULT_OK and then
     * finishes. The caller must read that same extra name, and it only receives the result if it
     * started this screen for a result.
     */
    private void searchListWithKey(String key) {
        Intent intent = new Intent();
        intent.putExtra("queryKeyWord", key);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Custom and system tags get the same background and the same two-colour text selector, so
     * both groups look alike.
     */
    @Override
    protected void qcCustomTagOnBinder(SearchTagHolder searchTagHolder) {
        searchTagHolder.tagTitleView.setBackgroundResource(R.drawable.search_tag_bg);
        searchTagHolder.tagTitleView.setTextColor(
                QCColorStateUtils.newSelector(this, Color.parseColor("#666666"), Color.parseColor("#3ab456")));
    }

    @Override
    protected void qcSystemTagOnBinder(SearchTagHolder searchTagHolder) {
        searchTagHolder.tagTitleView.setTextColor(QCColorStateUtils.newSelector(this, Color.parseColor("#666666"), Color.parseColor("#3ab456")));
        searchTagHolder.tagTitleView.setBackgroundResource(R.drawable.search_tag_bg);
    }

    /**
     * Styles the inherited edit text action bar with a left-aligned field, hint, search icon and
     * white hint text, a visible right button labelled for searching, and a back icon that changes
     * when pressed.
     */
    @Override
    protected void qcDefaultOptionsMenuCreated(final QCEditTextActionBar editTextActionBar) {
        editTextActionBar.editText.setBackgroundResource(R.drawable.base_top_search_bg);
        editTextActionBar.editText.setHint(SearchConstaints.searchPlaceHolder);
        editTextActionBar.editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editTextActionBar.editText.setHintTextColor(Color.WHITE);
        editTextActionBar.rightButton.setVisibility(View.VISIBLE);
        editTextActionBar.rightButton.setText("搜索");
        editTextActionBar.editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.home_top_search), null, null,
                null);
        editTextActionBar.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);

        // 返回按钮
        editTextActionBar.leftBtn.setImageDrawable(
                QCStateDrawableUtils.newSelector(this,
                        R.mipmap.base_actionbar_back_normal,
                        R.mipmap.base_actionbar_back_pressed));

        // The right button sends whatever the field holds, including an empty string, to the base
        // queryWithKeyWord; no trimming or empty check happens here.
        editTextActionBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryWithKeyWord(editTextActionBar.editText.getText().toString());
            }
        });
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    /**
     * A typed query is returned unchanged through searchListWithKey.
     */
    @Override
    protected void qcQueryWithKeyWord(String keyword) {
        searchListWithKey(keyword);
    }

    @Override
    protected void qcKeywordsSelected(QCQueryKeyWord keyWord) {
        // A tapped keyword's title is saved to the custom keyword store, but its code, not its
        // title, is what goes back to the caller.
        QCQueryKeywordsStore.addCustomKeyWords(this, keyWord.getKeyWordTitle());
        searchListWithKey(keyWord.getKeyWordCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Global config is applied again after super.onResume each time the screen returns to the
        // front.
        GlobalConfigFactory.config(this);
    }

}
