/*
 * Shows one news article with navigation to its neighbors, favorites, reactions, font size and
 * shake-to-refresh. onCreateView inflates the layout once, reads the category, news and frozen
 * flag from the arguments, shows the passed news at once and fetches it again by id. Each fetch
 * goes through loadNews, whose NewsLoadCallback replaces news and calls updateViews; updateViews
 * fills every field, rebuilds the content WebView and, unless frozen, asks DataManager for the
 * category list so the neighbors can be found. updateNavigation then turns the found neighbors
 * into enabled buttons and pull directions. onResume and onPause start and stop the shake
 * detector, and NewsDetailHandler restarts it after RESTART_SHAKE_DELAY.
 */
package com.renlara.limoner.fragment;

import static com.renlara.limoner.ViewUtils.findView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlara.limoner.DataManager;
import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.Settings2;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.request.NewsContentRequest;
import com.renlara.limoner.request.NewsIdsPayload;
import com.renlara.limoner.util.DateFormatter;
import com.renlara.limoner.util.ShakeDetector;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Acts as the click listener for the back, source, reaction and toolbar views, and onClick tells
 * them apart by view id.
 */
public class NewsDetailFragment extends LifecycleFragment
		implements OnClickListener {

	/**
	 * NewsDetailHandler reacts to this message code, and onDestroy removes it.
	 */
	static final int RESTART_SHAKE = 1001;
	/**
	 * Delay in milliseconds before TopNewsShakeListener's detector is restarted. At 5000 ms,
	 * shaking triggers at most one top-news fetch per 5 seconds.
	 */
	static final long RESTART_SHAKE_DELAY = 5000;

	/**
	 * Inflated only on the first onCreateView; later calls return the same hierarchy, so its state
	 * survives view recreation.
	 */
	private View rootView;
	View fontSizePanel;
	View toolbar;
	View actionBar;
	CheckBox favoriteCheck;
	/**
	 * Holds the article's content WebView, which loadContent swaps out on each call.
	 */
	private ViewGroup contentContainer;

	/**
	 * Read from Settings2 through TextSize.valueOf, so the stored string must be an enum constant
	 * name; applyTextSize writes name() back.
	 */
	private TextSize textSize;

	Category category;
	/**
	 * Set from the "lemon_news" argument and replaced by NewsLoadCallback; updateViews,
	 * loadContent, updateReactions and onClick read its fields without a null check.
	 */
	volatile News news;
	/**
	 * When true, no neighbor lookup runs and updateNavigation keeps both buttons and the pull
	 * disabled.
	 */
	private boolean frozen;

	/**
	 * Cleared by NewsLoadCallback before each redraw; updateNavigation enables a direction only
	 * for a non-null neighbor.
	 */
	News previousNews;
	News nextNews;

	GestureDetector gestureDetector;

	ShakeDetector shakeDetector;

	/**
	 * The latest fetch; its callback is detached before a new fetch and in onDestroy, so only the
	 * newest answer reaches newsLoadCallback.
	 */
	NewsContentRequest pendingRequest;

	PullToRefreshScrollView pullRefresh;

	Handler handler = new NewsDetailHandler(this);

	LoadCallback<News> newsLoadCallback = new NewsLoadCallback(this);

	private LoadCallback<News> neighborCallback = new NeighborNewsCallback(
			this);

	LoadCallback<News> nextCallback = new NextNewsCallback(this);

	private LoadCallback<NewsIdsPayload> favoriteAddCallback = new FavoriteAddCallback(
			this);
	private LoadCallback<NewsIdsPayload> favoriteRemoveCallback = new FavoriteCancelCallback(
			this);

	private RadioGroup.OnCheckedChangeListener fontSizeListener = new FontSizeListener(
			this);

	private SimpleOnGestureListener gestureListener = new TapToggleListener(
			this);

	private OnTouchListener touchListener = new TouchForwardListener(this);

	/**
	 * The News goes into the view tag so RelatedNewsClickListener can read its id on click.
	 */
	private View createRelatedView(News n) {
		TextView relatedNews = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.row_relation_news, null);
		relatedNews.setText(n.title);
		relatedNews.setTag(n);
		relatedNews.setOnClickListener(new RelatedNewsClickListener(this));

		return relatedNews;
	}

	/**
	 * Redraws the whole screen from news; it runs once with the argument news and again after each
	 * successful load.
	 */
	final void updateViews() {

		// A null or zero favor counts as not favorited; any other value checks the box.
		favoriteCheck.setChecked(news.favor != null && news.favor != 0);

		TextView actionBarTitle = findView(rootView, R.id.action_bar_title);
		// The category name is preferred; a news opened without a category shows its own
		// categoryName.
		if (category != null) {
			actionBarTitle.setText(category.name);
		} else {
			actionBarTitle.setText(news.categoryName);
		}

		// set title
		TextView titleView = findView(rootView, R.id.fragment_news_detail_title);
		titleView.setText(news.title);

		// set source
		TextView sourceView = findView(rootView,
				R.id.fragment_news_detail_source);
		sourceView.setText(news.source);

		// set date
		TextView dateView = findView(rootView, R.id.fragment_news_detail_date);
		// publishDate goes through Long.valueOf, so it must hold a numeric value; a news passed
		// by id alone has none until 1402 answers.
		dateView.setText(news.publishDate == null ? "" : DateFormatter.format(
				Long.valueOf(news.publishDate), null));

		TextView commentTimesView = findView(rootView,
				R.id.fragment_news_detail_comment_times);

		// The count and the fixed label are joined with no space, e.g. 12 gives "12" followed by
		// the label.
		commentTimesView
				.setText(new StringBuilder().append(news.commentTimes)
						.append("评论").toString());

		loadContent();

		View commentView = findView(rootView,
				R.id.fragment_news_detail_comments);
		ViewGroup commentViewGroup = findView(rootView,
				R.id.fragment_news_detail_comments_list);
		// Only the visibility of the comment section changes here; a null or empty hotComments
		// hides both its header and list.
		if (news.hotComments == null || news.hotComments.size() <= 0) {
			commentView.setVisibility(View.GONE);
			commentViewGroup.setVisibility(View.GONE);
		} else {
			commentView.setVisibility(View.VISIBLE);
			commentViewGroup.setVisibility(View.VISIBLE);
		}

		View relatedNewsView = findView(rootView,
				R.id.fragment_news_detail_relation_news);
		ViewGroup relatedNewsListView = findView(rootView,
				R.id.fragment_news_detail_relation_news_list);

		if (news.relatedNews != null && news.relatedNews.size() > 0) {
			relatedNewsView.setVisibility(View.VISIBLE);
			relatedNewsListView.setVisibility(View.VISIBLE);
			// Needed because updateViews runs after each load; without it the rows of earlier
			// articles would pile up.
			relatedNewsListView.removeAllViews();
			for (News n : news.relatedNews) {
				View view = createRelatedView(n);
				if (view != null)
					relatedNewsListView.addView(view);
			}

		} else {
			relatedNewsView.setVisibility(View.GONE);
			relatedNewsListView.setVisibility(View.GONE);
		}

		updateReactions();
		// The category list arrives in NeighborNewsCallback, which picks previousNews and nextNews
		// from the position of news in that list.
		if (!frozen && category != null)
			DataManager.getInstance()
					.getCategoryNews(category, neighborCallback);
		// Scrolls to the top so a newly loaded article starts at its title instead of the old
		// scroll position.
		pullRefresh.getRefreshableView()
				.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Disables both directions and shows the refresh spinner until a callback calls
	 * onRefreshComplete; updateNavigation is what enables them again.
	 */
	synchronized void loadNews(int id) {
		((View) findView(rootView, R.id.fragment_news_detail_toolbar_next))
				.setEnabled(false);
		((View) findView(rootView, R.id.fragment_news_detail_toolbar_previous))
				.setEnabled(false);
		pullRefresh.setMode(Mode.DISABLED);
		pullRefresh.setRefreshing();

		// Detaching the old callback means a late answer is ignored, e.g. after two quick taps on
		// next only the second article is shown.
		if (pendingRequest != null) {
			pendingRequest.setCallback(null);
			pendingRequest = null;
		}

		pendingRequest = DataManager.getInstance().fetchNewsById(id,
				newsLoadCallback);

	}

	/**
	 * A repeated size does nothing; a new one rebuilds the WebView with it and stores its name,
	 * e.g. NORMAL to LARGER saves "LARGER".
	 */
	void applyTextSize(TextSize size) {
		if (textSize != size) {
			textSize = size;
			loadContent();
			Settings2.getInstance().setTextSize(textSize.name());
		}
	}

	/**
	 * Maps the neighbors to pull modes: both gives BOTH, only previous gives PULL_FROM_START, only
	 * next gives PULL_FROM_END, none gives DISABLED.
	 */
	final void updateNavigation() {

		if (!frozen) {
			boolean hasPrevious = false;
			boolean hasNext = false;

			if (previousNews != null && previousNews != null) {
				((View) findView(rootView,
						R.id.fragment_news_detail_toolbar_previous))
						.setEnabled(true);
				hasPrevious = true;

			} else {
				((View) findView(rootView,
						R.id.fragment_news_detail_toolbar_previous))
						.setEnabled(false);
			}

			if (nextNews != null && nextNews != null) {
				((View) findView(rootView, R.id.fragment_news_detail_toolbar_next))
						.setEnabled(true);
				hasNext = true;

			} else {
				((View) findView(rootView, R.id.fragment_news_detail_toolbar_next))
						.setEnabled(false);

			}

			if (hasPrevious) {
				if (hasNext) {
					pullRefresh.setMode(Mode.BOTH);
				} else {
					pullRefresh.setMode(Mode.PULL_FROM_START);
				}
			} else {
				if (hasNext) {
					pullRefresh.setMode(Mode.PULL_FROM_END);
				} else {
					pullRefresh.setMode(Mode.DISABLED);

				}
			}

			// The start layout is the one pulled to reach the previous article, so it shows that
			// article's title; the end layout shows the next one's.
			if (hasPrevious) {
				ILoadingLayout label = pullRefresh.getLoadingLayoutProxy(true, false);
				label.setPullLabel(previousNews.title);
				label.setReleaseLabel(previousNews.title);
			}
			if (hasNext) {
				ILoadingLayout label = pullRefresh.getLoadingLayoutProxy(false, true);
				label.setPullLabel(nextNews.title);
				label.setReleaseLabel(nextNews.title);
			}
		} else {

			pullRefresh.setMode(Mode.DISABLED);
			((View) findView(rootView, R.id.fragment_news_detail_toolbar_next))
					.setEnabled(false);
			((View) findView(rootView, R.id.fragment_news_detail_toolbar_previous))
					.setEnabled(false);
		}
	}

	/**
	 * Resets all three faces to their normal images first, so a highlight from the last article
	 * does not carry over.
	 */
	private void updateReactions() {

		ImageView like = findView(rootView, R.id.fragment_news_detail_like);
		ImageView han = findView(rootView, R.id.fragment_news_detail_han);
		ImageView anger = findView(rootView, R.id.fragment_news_detail_anger);

		like.setImageDrawable(getResources().getDrawable(R.drawable.face_like));

		han.setImageDrawable(getResources().getDrawable(R.drawable.face_han));

		anger.setImageDrawable(getResources().getDrawable(R.drawable.face_anger));
		// A null or 1 leaves all three enabled; any other value disables them and highlights one:
		// 2 like, 4 anger, any other value, such as 3, han.
		if (news.hasFeeling != null && (news.hasFeeling != 1)) {
			like.setEnabled(false);
			han.setEnabled(false);
			anger.setEnabled(false);

			if (news.hasFeeling == 2) {
				like.setImageDrawable(getResources().getDrawable(
						R.drawable.face_like_light));
			} else {
				if (news.hasFeeling == 4) {
					anger.setImageDrawable(getResources().getDrawable(
							R.drawable.face_anger_light));
				} else {
					han.setImageDrawable(getResources().getDrawable(
							R.drawable.face_han_light));
				}

			}

		} else {
			like.setEnabled(true);
			han.setEnabled(true);
			anger.setEnabled(true);
		}
	}

	/**
	 * A fresh WebView is built on each call so the current textSize takes effect, and the one it
	 * replaces is destroyed. Empty or null content hides the container instead.
	 */
	private void loadContent() {
		if (!TextUtils.isEmpty(news.content)) {
			WebView contentView = createContentWebView();
			contentContainer.setVisibility(View.VISIBLE);

			// The base URL gives relative links in the HTML a root, and "about:detail" is passed
			// as the history URL.
			contentView
					.loadDataWithBaseURL(
							"http://news-api.example/App/",
							news.content, "text/html", "UTF-8", "about:detail");

			// The old child is read before removeAllViews and destroyed after it, so the container
			// keeps a single WebView.
			View oldView = contentContainer.getChildAt(0);
			contentContainer.removeAllViews();
			if (oldView instanceof WebView) {
				((WebView) oldView).destroy();
			}
			contentContainer.addView(contentView);
		} else {
			contentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Zoom and the wide viewport are off and the layout is single-column, so the article wraps to
	 * the screen width.
	 */
	private WebView createContentWebView() {
		WebView contentWebView = new WebView(getActivity());
		contentWebView.setWebViewClient(new NewsDetailWebViewClient(this));
		WebSettings settings = contentWebView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The size is fixed when the WebView is built, which is why applyTextSize calls
		// loadContent to build a new one.
		settings.setTextSize(textSize);

		contentWebView.setBackgroundColor(getResources().getColor(
				R.color.background));

		contentWebView.setOnTouchListener(touchListener);

		return contentWebView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.action_bar_left: {
			getActivity().onBackPressed();
			break;
		}
		case R.id.fragment_news_detail_open_original: {
			if (!TextUtils.isEmpty(news.sourceUrl)) {
				try {
					// Any exception from parsing the URL or starting the activity is caught and
					// shown as a toast instead.
					Intent browse = new Intent("android.intent.action.VIEW",
							Uri.parse(news.sourceUrl));
					startActivity(browse);
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtils.showToast(getActivity(), "源地址异常!");
				}

			} else {
				ViewUtils.showToast(getActivity(), "找不到源地址!");
			}

			break;
		}
		case R.id.fragment_news_detail_like: {
			// The rating codes 2, 3 and 4 match the hasFeeling values that updateReactions
			// highlights.
			DataManager.getInstance().setNewsRating(news, 2);
			updateReactions();
			break;
		}
		case R.id.fragment_news_detail_han: {
			DataManager.getInstance().setNewsRating(news, 3);
			updateReactions();
			break;
		}
		case R.id.fragment_news_detail_anger: {
			DataManager.getInstance().setNewsRating(news, 4);
			updateReactions();
			break;
		}
		case R.id.fragment_news_detail_toolbar_font_size: {
			if (fontSizePanel.getVisibility() == View.VISIBLE) {
				fontSizePanel.setVisibility(View.GONE);
			} else {
				fontSizePanel.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.fragment_news_detail_toolbar_favorite: {
			// Disabled while the request is pending, so repeated taps do not start overlapping
			// favorite requests.
			favoriteCheck.setEnabled(false);
			// the click has already toggled the box; show the old state until the request answers
			final boolean toAdd = favoriteCheck.isChecked();
			favoriteCheck.setChecked(!toAdd);

			if (toAdd) {
				DataManager.getInstance().favoriteNews(news,
						favoriteAddCallback);
			} else {
				DataManager.getInstance().unfavoriteNews(news,
						favoriteRemoveCallback);
			}
			break;
		}
		case R.id.fragment_news_detail_toolbar_share: {
			if (fontSizePanel.getVisibility() == View.VISIBLE) {
				fontSizePanel.setVisibility(View.GONE);
			}

			LemonActivity.showShareDialog(getFragmentManager(),
					news);

			break;
		}
		case R.id.fragment_news_detail_toolbar_previous: {
			if (fontSizePanel.getVisibility() == View.VISIBLE) {
				fontSizePanel.setVisibility(View.GONE);
			}
			// The previous and next buttons are enabled only by updateNavigation after it finds a
			// non-null neighbor.
			loadNews(previousNews.id);
			break;
		}
		case R.id.fragment_news_detail_toolbar_next:
			if (fontSizePanel.getVisibility() == View.VISIBLE) {
				fontSizePanel.setVisibility(View.GONE);
			}
			loadNews(nextNews.id);

			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news_detail, null);

			ImageView backV = (ImageView) findView(rootView, R.id.action_bar_left);
			backV.setImageDrawable(getResources().getDrawable(
					R.drawable.action_bar_back));
			backV.setVisibility(View.VISIBLE);
			backV.setOnClickListener(this);

			((View) findView(rootView, R.id.action_bar_right)).setVisibility(
					View.INVISIBLE);

			((View) findView(rootView,
					R.id.fragment_news_detail_open_original)).setOnClickListener(
					this);

			((View) findView(rootView, R.id.fragment_news_detail_like))
					.setOnClickListener(this);
			((View) findView(rootView, R.id.fragment_news_detail_han))
					.setOnClickListener(this);
			((View) findView(rootView, R.id.fragment_news_detail_anger))
					.setOnClickListener(this);

			((View) findView(rootView, R.id.fragment_news_detail_toolbar_font_size))
					.setOnClickListener(this);

			((View) findView(rootView, R.id.fragment_news_detail_toolbar_share))
					.setOnClickListener(this);

			((View) findView(rootView, R.id.fragment_news_detail_toolbar_previous))
					.setOnClickListener(this);
			((View) findView(rootView, R.id.fragment_news_detail_toolbar_next))
					.setOnClickListener(this);

			toolbar = findView(rootView, R.id.fragment_news_detail_toolbar);

			actionBar = findView(rootView, R.id.action_bar);
			pullRefresh = findView(rootView,
					R.id.fragment_news_detail_pullrefresh_scrollview);

			pullRefresh.setOnRefreshListener(new RefreshListener(this));

			fontSizePanel = findView(rootView,
					R.id.fragment_news_detail_font_size_panel);
			favoriteCheck = findView(rootView,
					R.id.fragment_news_detail_toolbar_favorite);
			favoriteCheck.setOnClickListener(this);

			contentContainer = findView(rootView,
					R.id.fragment_news_detail_content);

			// A stored name that is not a TextSize constant makes valueOf throw.
			textSize = TextSize
					.valueOf(Settings2.getInstance().getTextSize());

			// Only three sizes have a radio button; any other stored size leaves the group
			// unchecked.
			if (textSize == TextSize.SMALLER) {

				RadioButton button = findView(rootView,
						R.id.fragment_news_detail_font_size_small);
				button.setChecked(true);
			} else if (textSize == TextSize.NORMAL) {

				RadioButton button = findView(rootView,
						R.id.fragment_news_detail_font_size_medium);
				button.setChecked(true);
			} else if (textSize == TextSize.LARGER) {

				RadioButton button = findView(rootView,
						R.id.fragment_news_detail_font_size_large);
				button.setChecked(true);
			}

			RadioGroup group = findView(rootView,
					R.id.fragment_news_detail_font_size_group);
			// The listener is attached after the button is preselected, so that initial check does
			// not reach FontSizeListener.
			group.setOnCheckedChangeListener(fontSizeListener);

			gestureDetector = new GestureDetector(getActivity(),
					gestureListener);

			category = (Category) getArguments().get("lemon_category");
			news = (News) getArguments().get("lemon_news");
			frozen = getArguments().getBoolean("lemon_is_frozen_pre_next",
					false);
			// The passed news is drawn at once while the fetch by id runs; with no news argument,
			// nothing is loaded or drawn.
			if (news != null) {
				loadNews(news.id);
				updateViews();
			}

		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Detaching the callback keeps a response that arrives after destruction from touching the
		// views.
		if (pendingRequest != null) {
			pendingRequest.setCallback(null);
		}
		((LemonActivity) getActivity()).reloadCategory();
		// Drops a pending RESTART_SHAKE. shakeDetector is nulled as well, and NewsDetailHandler checks
		// it.
		handler.removeMessages(RESTART_SHAKE);
		shakeDetector = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {

		// Stops the detector so it does not react to shakes while the fragment is paused.
		if (shakeDetector != null) {
			shakeDetector.stop();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only when isShakeEnabled() is true. The detector is created once and reused on later
		// resumes.
		if (Settings2.getInstance().isShakeEnabled()) {
			if (shakeDetector == null) {
				shakeDetector = new ShakeDetector(getActivity());
				shakeDetector.setListener(new TopNewsShakeListener(this));
			}

			shakeDetector.start();
		}
	}

}
