/*
 * Lets the user pick a country and its dialing code from a bundled string array, either by
 * searching text or by jumping to an index letter, and returns the choice to the caller. onCreate
 * runs initViews, which builds the empty list, the helpers and the adapter, then bindListeners.
 * loadCountries runs last: it fills that same list, sorts it with the letter comparator and hands
 * it to the adapter. The search box gives the adapter the result of filter.search, and a tapped
 * row is looked up in whichever list is showing. The choice goes back with RESULT_OK as
 * countryName and countryNumber extras.
 */
package art.mintstech.bohe.activity.mine;

import app.list.adapter.CountryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.AppInitializer;
import art.mintstech.bohe.view.uiview.ContactSearch;
import art.mintstech.bohe.view.uiview.IndexedContact;
import art.mintstech.bohe.view.uiview.LetterComparator;
import art.mintstech.bohe.view.uiview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends BaseActivity {

    private ListView listView;
    private EditText searchEdit;
	private ImageView backButton;
    private TextView dialogText;
    private ImageView clearButton;
    private ContactSearch filter;
	private CountryAdapter adapter;
    private LetterComparator pinyinComparator;
	/**
	 * Full country list in sorted order once loadCountries has run; initViews gives this same list
	 * object to the adapter.
	 */
	private List<IndexedContact> countries;
    private SideBar sideBar;
    private LinearLayout emptyLayout;
    private AppInitializer characterParser;
	String logTag = "CountryActivity";



	/**
	 * Each array entry must hold a name and a code split by an asterisk, for example "A*1" gives
	 * name "A" and number "1"; an entry without one throws at countryArr[1].
	 */
	private void loadCountries() {
        String[] allCountriesArr = getResources().getStringArray(R.array.country_code_list_ch);
        for (String allCountry : allCountriesArr) {
            String[] countryArr = allCountry.split("\\*");
            String countryName = countryArr[0];
            String countryNumber = countryArr[1];
            String pinyin = characterParser.toPinyin(countryName);
            IndexedContact sortModel = new IndexedContact(countryName, countryNumber, pinyin);
            // The index letter comes from the pinyin first, and from the raw name only when
            // getIndexLetter returns null for the pinyin.
            String firstLetter = filter.getIndexLetter(pinyin);
            if (firstLetter == null) {
                firstLetter = filter.getIndexLetter(countryName);
            }
            sortModel.sortKey = firstLetter;
            countries.add(sortModel);
        }
        // Sorting runs once after every entry is added, then the sorted list becomes the adapter's
        // content.
        Collections.sort(countries, pinyinComparator);
        adapter.setItems(countries);
		Log.e(logTag, "changdu" + countries.size());
    }

	private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Emptying the text also fires afterTextChanged, which restores the full list; this
        // handler additionally re-sorts and resets the adapter.
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchEdit.setText("");
                Collections.sort(countries, pinyinComparator);
                adapter.setItems(countries);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the clear icon only while there is text. Non-empty text replaces the rows with
            // filter.search's result and shows the empty layout when that result has no entries;
            // empty text restores the full list. Either way the list scrolls back to the top.
            public void afterTextChanged(Editable s) {
                String text = searchEdit.getText().toString();
                if (text.equals("")) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (text.length() > 0) {
                    // The cast requires filter.search to return an ArrayList.
                    ArrayList<IndexedContact> result = (ArrayList<IndexedContact>) filter.search(text, countries);
                    adapter.setItems(result);
                    if (result.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setItems(countries);
                }
                listView.setSelection(0);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 from the adapter
                // means no row starts with it, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position refers to the list currently shown, so with search text the search is run
            // again to rebuild the same result; this relies on filter.search giving the same order
            // for the same text and list.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String countryName;
                String countryNumber;
                String text;
                text = searchEdit.getText().toString();
                if (text.length() > 0) {
                    ArrayList<IndexedContact> result = (ArrayList<IndexedContact>) filter.search(text, countries);
                    countryName = result.get(position).name;
                    countryNumber = result.get(position).number;
                } else {
                    countryName = countries.get(position).name;
                    countryNumber = countries.get(position).number;
                }
                // The intent names MainActivity, but it is only handed to setResult, so no
                // activity is started here; the caller gets the two extras in its result.
                Intent intent = new Intent();
                intent.setClass(CountryActivity.this, MainActivity.class);
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                setResult(RESULT_OK, intent);
                Log.e(logTag, "countryName: + " + countryName + "countryNumber: " + countryNumber);
                finish();
            }
        });
    }

    /**
     * Creates the countries list and the helpers before the adapter, so the adapter is bound to
     * the list that loadCountries later fills.
     */
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.country_et_search);
        listView = (ListView) findViewById(R.id.country_lv_list);
        clearButton = (ImageView) findViewById(R.id.country_iv_cleartext);
        backButton = (ImageView) findViewById(R.id.dingwei_back);
        dialogText = (TextView) findViewById(R.id.country_dialog);
        emptyLayout = (LinearLayout) findViewById(R.id.lin_vi);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialogText);
        countries = new ArrayList<>();
        pinyinComparator = new LetterComparator();
        filter = new ContactSearch();
        characterParser = new AppInitializer();
        Collections.sort(countries, pinyinComparator);
        adapter = new CountryAdapter(this, countries);
        listView.setAdapter(adapter);
    }

    /**
     * bindListeners needs the views from initViews, and loadCountries needs the parser, filter,
     * comparator and adapter that initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coogame_country);
        initViews();
        bindListeners();
        loadCountries();
    }

}
