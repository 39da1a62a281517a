/*
 * Abstract base activity for a keyword search start page, with a search text bar above two tag
 * flows: one for custom keywords and one for system keywords. onCreate sets the layout, then wires
 * the custom tags, the system tags and the top bar, in that order. Tapping a tag passes the
 * matching QCQueryKeyWord to qcKeywordsSelected. Pressing the keyboard's search action trims the
 * typed text, stores it with QCQueryKeywordsStore.addCustomKeyWords and hands it to
 * qcQueryWithKeyWord. Subclasses fill mSystemKeyWords and mCustomKeyWords, call the flush methods
 * to redraw, and style each tag through the bind hooks.
 */
package com.lorlavel.qclibrary.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseActivity;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.data.QCQueryKeywordsStore;
import com.lorlavel.qclibrary.entry.others.QCQueryKeyWord;
import com.lorlavel.qclibrary.widgets.actionbars.QCEditTextActionBar;
import com.lorlavel.qclibrary.widgets.tag.QCRadioTagLayout;

import java.util.ArrayList;

/**
 * Description:关键字搜索基类（起始页面）
 */
public abstract class QCKeywordsSearchActivity extends QCBaseActivity {

    /**
     * Read only once, inside initCustomTags during onCreate, so a subclass that wants another icon
     * must assign it before onCreate runs, for example in a field initializer.
     */
    protected int RESOURCE_MIPMAP_CUSTOM_LEFT_ICON = R.mipmap.keywords_search_custom_title_left;

    protected int RESOURCE_MIPMAP_SYSTEM_LEFT_ICON = R.mipmap.keywords_search_system_title_left;

    protected View mContentView;

    protected TextView mCustomTagTitle;

    protected TextView mSystemTagTitle;

    protected QCRadioTagLayout systemTagLayout;

    protected QCRadioTagLayout customTagLayout;

    protected SearchSystemTagAdapter systemTagsAdapter;

    protected SearchCustomTagAdapter customTagsAdapter;

    /**
     * Read directly by systemTagsAdapter and by the system tag click listener, so both see the
     * same positions; after changing its contents call flushSystemKeyWords or the flow keeps
     * showing the old tags.
     */
    protected ArrayList<QCQueryKeyWord> mSystemKeyWords = new ArrayList<>();

    /**
     * Same role as mSystemKeyWords but for the custom flow; refresh with flushCustomKeywords after
     * changing it.
     */
    protected ArrayList<QCQueryKeyWord> mCustomKeyWords = new ArrayList<>();

    /**
     * View holder stored as the tag of each inflated tag view, so a recycled view skips
     * findViewById; it is also the handle given to the subclass bind hooks.
     */
    protected class SearchTagHolder{
        public TextView tagTitleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place first because each init method below finds its views in it.
        setContentView(R.layout.search_keywords_main);
        initCustomTags();
        initSystemTags();
        initTopBar();
    }

    private void initTopBar(){
        // The top bar is wired last, so qcDefaultOptionsMenuCreated runs after both tag flows
        // already exist.
        final QCEditTextActionBar editTextActionBar = (QCEditTextActionBar) findViewById(R.id.base_topbar);
        editTextActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editTextActionBar.editText.setHintTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editTextActionBar.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        editTextActionBar.editText.setSingleLine(true);
        editTextActionBar.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editTextActionBar.editText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        editTextActionBar.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns true for every action id, so other editor actions are
                // consumed without doing anything.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String key = editTextActionBar.editText.getText().toString();
                    // Blank input is filtered inside queryWithKeyWord, not here.
                    queryWithKeyWord(key);
                }
                return true;
            }
        });
        qcDefaultOptionsMenuCreated(editTextActionBar);
    }

    private void initCustomTags(){
        customTagLayout = (QCRadioTagLayout) findViewById(R.id.id_flowlayout_custom);
        mCustomTagTitle = (TextView) findViewById(R.id.keywords_search_custom_title);

        mCustomTagTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(RESOURCE_MIPMAP_CUSTOM_LEFT_ICON), null, null, null);
        // Padding is given in raw pixels, so the 20 px left inset looks smaller on denser screens.
        mCustomTagTitle.setPadding(20, 0, 0, 0);
        mCustomTagTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        mCustomTagTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);

        customTagsAdapter = new SearchCustomTagAdapter();
        customTagLayout.setAdapter(customTagsAdapter);

        customTagLayout.setOnTagClickListener(new QCRadioTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(QCRadioTagLayout parent, View view, int position) {
                // The position indexes mCustomKeyWords directly, so the list must not change
                // between the adapter's last refresh and the tap.
                qcKeywordsSelected(mCustomKeyWords.get(position));
            }
        });
    }

    private void initSystemTags(){
        systemTagLayout = (QCRadioTagLayout) findViewById(R.id.id_flowlayout_system);
        mSystemTagTitle = (TextView) findViewById(R.id.keywords_search_system_title);

        mSystemTagTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(RESOURCE_MIPMAP_SYSTEM_LEFT_ICON), null, null, null);
        mSystemTagTitle.setPadding(20, 0, 0, 0);
        mSystemTagTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        mSystemTagTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);

        systemTagsAdapter = new SearchSystemTagAdapter();
        systemTagLayout.setAdapter(systemTagsAdapter);

        systemTagLayout.setOnTagClickListener(new QCRadioTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(QCRadioTagLayout parent, View view, int position) {
                // Same lookup as the custom flow, against mSystemKeyWords.
                qcKeywordsSelected(mSystemKeyWords.get(position));
            }
        });
    }

    /**
     * 系统关键字适配器
     *
     */
    private class SearchSystemTagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSystemKeyWords.size();
        }

        @Override
        public Object getItem(int position) {
            return mSystemKeyWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QCQueryKeyWord keyWord = mSystemKeyWords.get(position);
            SearchTagHolder tagHolder;
            // A null convertView means a fresh view must be inflated and given a holder; otherwise
            // the holder saved by setTag is reused.
            if (convertView == null){
                convertView = LayoutInflater.from(QCKeywordsSearchActivity.this).inflate(R.layout.common_radio_tag_item, null);
                tagHolder = new SearchTagHolder();

                tagHolder.tagTitleView = (TextView) convertView.findViewById(R.id.common_radio_tag_item_title);
                convertView.setTag(tagHolder);
            }else{
                tagHolder = (SearchTagHolder) convertView.getTag();
            }

            // Text, colour and gravity are reset on every bind because a recycled view may still
            // carry an earlier tag's state; the hook runs after them so subclass styling wins.
            tagHolder.tagTitleView.setText(keyWord.getKeyWordTitle());
            tagHolder.tagTitleView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            tagHolder.tagTitleView.setGravity(Gravity.CENTER);
            qcSystemTagOnBinder(tagHolder);

            return convertView;
        }
    }

    /**
     * 自定义关键字适配器
     *
     */
    private class SearchCustomTagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCustomKeyWords.size();
        }

        @Override
        public Object getItem(int position) {
            return mCustomKeyWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QCQueryKeyWord keyWord = mCustomKeyWords.get(position);
            SearchTagHolder tagHolder;
            if (convertView == null){
                convertView = LayoutInflater.from(QCKeywordsSearchActivity.this).inflate(R.layout.common_radio_tag_item, null);
                tagHolder = new SearchTagHolder();

                tagHolder.tagTitleView = (TextView) convertView.findViewById(R.id.common_radio_tag_item_title);
                convertView.setTag(tagHolder);
            }else{
                tagHolder = (SearchTagHolder) convertView.getTag();
            }

            // Same binding as the system adapter, except that qcCustomTagOnBinder is the hook
            // called at the end.
            tagHolder.tagTitleView.setText(keyWord.getKeyWordTitle());
            tagHolder.tagTitleView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            tagHolder.tagTitleView.setGravity(Gravity.CENTER);
            qcCustomTagOnBinder(tagHolder);

            return convertView;
        }
    }
    protected void flushSystemKeyWords(){
        // Makes the flow re-read getCount and getView after mSystemKeyWords has been changed.
        systemTagsAdapter.notifyDataSetChanged();
    }

    protected void flushCustomKeywords(){
        customTagsAdapter.notifyDataSetChanged();
    }

    /**
     * Called at the end of each system tag bind, after the default text, colour and gravity have
     * been set.
     */
    protected abstract void qcSystemTagOnBinder(SearchTagHolder holder);

    protected abstract void qcCustomTagOnBinder(SearchTagHolder holder);

    /**
     * Receives keywords that are already trimmed, non-empty and saved as custom keywords.
     */
    protected abstract void qcQueryWithKeyWord(String keyWord);

    /**
     * Called with the item at the tapped position of either list; the caller does not say which
     * list it came from.
     */
    protected abstract void qcKeywordsSelected(QCQueryKeyWord keyWord);

    protected abstract void qcDefaultOptionsMenuCreated(QCEditTextActionBar actionBar);

    protected abstract View qcGetCustomOptionsMenu();

    /**
     *查询关键字
     */
    protected void queryWithKeyWord(String keyWord){
        // Trimming first means "  shoes " is saved and queried as "shoes", while "   " becomes ""
        // and nothing is stored or queried.
        keyWord = keyWord.trim();
        if (!keyWord.equalsIgnoreCase("")){
            // The keyword is saved before the subclass query runs, so it is stored even if that
            // query later fails.
            QCQueryKeywordsStore.addCustomKeyWords(this, keyWord);
            qcQueryWithKeyWord(keyWord);
        }
    }

    /**
     * Also reached from the top bar's left button; it marks the result RESULT_CANCELED and
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
