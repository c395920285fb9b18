/*
 * Binds a list of explore entries to full-height cards in a RecyclerView. Each card loads its
 * cover image with Picasso, shows the parent program title and an exclusive label, opens
 * ProgramActivity on tap and toggles a watch-list state through WatchListAction. The adapter's
 * Context and Explore data are shared with the inner view holder, which sizes its views from that
 * Context when it is constructed. The holder also has two native-ad managers, built on first use,
 * that fill an ad container from listener callbacks. loadMore and refresh change the data and then
 * redraw every row through notifyDataSetChanged.
 */
package app.talvilix.zulu_android.adapter.home.explore.explore_child;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.explore.Explore;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.animation.AnimationUtil;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdsManager;
import com.nordenor.android.sdk.nativeads.ClientNativeAdImageListener;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;
import com.nordenor.android.sdk.nativeads.ImageDisplayError;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
	/**
	 * Read by the holder constructors, the ad managers, analytics and activity launches, so the
	 * adapter constructor must set it before any holder is created.
	 */
	private Context ctx;
	/**
	 * Rows are read from this object's list by position; loadMore appends to that list in place.
	 */
	private Explore explore;
	/**
	 * Adapter position of the row bound most recently, shared by all holders to pick the animation
	 * direction.
	 */
	private int previousPosition = 0;
	private final int VIEW_TYPE_DEFAULT = 0;
	private final int VIEW_TYPE_ADS1 = 1;
	private final int VIEW_TYPE_ADS2 = 2;
	
	/**
	 * Serves both content cards and ad slots; which fields are non-null depends on the constructor
	 * used.
	 */
	public class ContentViewHolder extends RecyclerView.ViewHolder {
		
		public AdClientNativeAdsManager nativeAdsManager1;
		public AdClientNativeAdsManager nativeAdsManager2;
		protected ImageView img_content, degradasi, img_add_to_my_list;
		private LinearLayout lyt_contain, lyt_action;
		protected LinearLayout lyt_play, lyt_about;
		protected TextView txt_title_content, txt_exclusive;
		/**
		 * Set to true when a load is requested and cleared again by that manager's listener
		 * callbacks.
		 */
		public boolean isLoadingInProgress1;
		public boolean isLoadingInProgress2;

		public LinearLayout adsContainerLayout1;
		public LinearLayout adsContainerLayout2;

		/**
		 * Uses the outer adapter's ctx field, so it only works on an adapter built with a non-null
		 * Context.
		 */
		public ContentViewHolder(View v) {
			super(v);

			img_content = (ImageView) v.findViewById(R.id.img_content);
			degradasi	= (ImageView) v.findViewById(R.id.degradasi2);
			img_add_to_my_list = (ImageView) v.findViewById(R.id.img_add_to_my_list);
			lyt_contain = (LinearLayout) v.findViewById(R.id.lyt_contain);
			lyt_action = (LinearLayout) v.findViewById(R.id.lyt_action);
			
			// Play Program
			lyt_play = (LinearLayout) v.findViewById(R.id.lyt_play);
			
			// About Program
			lyt_about = (LinearLayout) v.findViewById(R.id.lyt_about);

			txt_title_content = (TextView) v.findViewById(R.id.txt_title_content);
			txt_exclusive = (TextView) v.findViewById(R.id.txt_exclusive);

			// Each of the four views is made as tall as the screen minus 83dp; for example, with a
			// 1920 px screen and an offset converting to 249 px, each becomes 1671 px.
			img_content.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83,ctx);
			degradasi.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
			lyt_contain.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
			lyt_action.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
		}

		/**
		 * With isAds true only the ad container is looked up; otherwise it does the same lookups
		 * and sizing as the one-argument constructor.
		 */
		public ContentViewHolder(View v, boolean isAds) {
			super(v);
			isLoadingInProgress1 = false;
			isLoadingInProgress2 = false;
			if (isAds) {
				// Both fields resolve to the same ads_container view, so either manager's ad is
				// placed into that one container.
				adsContainerLayout1 = (LinearLayout) v.findViewById(R.id.ads_container);
				adsContainerLayout2 = (LinearLayout) v.findViewById(R.id.ads_container);
			} else {
				img_content = (ImageView) v.findViewById(R.id.img_content);
				degradasi	= (ImageView) v.findViewById(R.id.degradasi2);
				img_add_to_my_list = (ImageView) v.findViewById(R.id.img_add_to_my_list);
				lyt_contain = (LinearLayout) v.findViewById(R.id.lyt_contain);
				lyt_action = (LinearLayout) v.findViewById(R.id.lyt_action);

				lyt_play = (LinearLayout) v.findViewById(R.id.lyt_play);
				lyt_about = (LinearLayout) v.findViewById(R.id.lyt_about);
				txt_title_content = (TextView) v.findViewById(R.id.txt_title_content);
				txt_exclusive = (TextView) v.findViewById(R.id.txt_exclusive);

				img_content.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
				degradasi.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
				lyt_contain.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
				lyt_action.getLayoutParams().height = Tools.getScreenResolutionHeight(ctx) - Tools.convertDpToPixel(83, ctx);
			}
		}

		/**
		 * Type 5 selects the first manager and flag; every other value selects the second.
		 */
		private void loadNativeAd(int type) {
			if (type == 5) {
				if (nativeAdsManager1 == null) {
					// The manager is built on first use, which has to happen before loadNativeAd
					// dereferences it.
					initAdClientNativeAdsManager1();
				}
				nativeAdsManager1.loadNativeAd();
				isLoadingInProgress1 = true;
			} else {
				if (nativeAdsManager2 == null) {
					initAdClientNativeAdsManager2();
				}
				nativeAdsManager2.loadNativeAd();
				isLoadingInProgress2 = true;
			}
		}

		/**
		 * Builds the request configuration (key, server and ad type), a binder that maps each
		 * named asset to a view id in native_ad_layout_4_3_explore, a renderer with an image
		 * listener, and a listener that keeps the first flag and container in step with the load.
		 */
		private void initAdClientNativeAdsManager1() {
			// Set the ad identifiers
			HashMap<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
			configuration.put(ParamsType.KEY, "YOUR_NATIVE_AD_KEY_1");
			configuration.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");
			configuration.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());

			AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout_4_3_explore);
			binder.bindTextAsset("title_asset", R.id.txt_title);
			binder.bindTextAsset("subtitle_asset", R.id.txt_sub_title);
			binder.bindImageAsset("icon_img", R.id.iconView);
			binder.bindImageAsset("main_img", R.id.mainImageView);
			binder.bindTextAsset("cta_asset", R.id.callToActionButton);
			binder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

			// Create a native ad renderer
			AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer(binder);
			renderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
				@Override
				public void onNeedToShowImage(ImageView imageView, String imageUrl) {
					if (imageView != null) {
						// Passing this listener back to displayImage means the same callbacks
						// handle the result of the image display.
						AdClientNativeAd.displayImage(imageView, imageUrl,this);
					}
				}

				@Override
				public void onShowImageSuccess(ImageView imageView, String imageUrl) {
				}

				@Override
				public void onShowImageFailed(ImageView imageView, String imageUrl, ImageDisplayError error) {
					if (imageView != null) {
						// A failed image display is retried with the same URL and listener.
						AdClientNativeAd.displayImage(imageView,	imageUrl, this);
					}
				}
			});

			// Create a native ad listener
			ClientNativeAdListener clientNativeAdListener = new ClientNativeAdListener() {
				@Override
				public void onReceivedAd(AdClientNativeAd nativeAd) {
					// Only the flag is cleared here; the ad view is added in onLoadingAd.
					isLoadingInProgress1 = false;
				}

				@Override
				public void onFailedToReceiveAd(AdClientNativeAd nativeAd) {
					isLoadingInProgress1 = false;
					// Emptying the container on failure leaves no stale ad in the slot.
					adsContainerLayout1.removeAllViews();
				}

				@Override
				public void onClickedAd(AdClientNativeAd nativeAd) {
				}

				@Override
				public void onLoadingAd(AdClientNativeAd nativeAd, String url) {
					boolean isLoaded = nativeAd.isAdLoaded();
					// The container is cleared before adding, so it holds at most one ad view; if
					// the ad is not loaded yet it stays empty and the loading flag stays true.
					adsContainerLayout1.removeAllViews();
					if (isLoaded) {
						isLoadingInProgress1 = false;
						adsContainerLayout1.addView(nativeAd.getView());
					}
				}
			};

			// Create the native ads manager
			nativeAdsManager1 = new AdClientNativeAdsManager(ctx, configuration, renderer);
			nativeAdsManager1.setClientNativeAdListener(clientNativeAdListener);
		}

		/**
		 * Same setup as the first manager, but it uses the second key and writes to the second
		 * flag and container.
		 */
		private void initAdClientNativeAdsManager2() {
			// Set the ad identifiers
			HashMap<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
			configuration.put(ParamsType.KEY, "YOUR_NATIVE_AD_KEY_2");
			configuration.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");
			configuration.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());

			AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout_4_3_explore);
			binder.bindTextAsset("title_asset", R.id.txt_title);
			binder.bindTextAsset("subtitle_asset", R.id.txt_sub_title);
			binder.bindImageAsset("icon_img", R.id.iconView);
			binder.bindImageAsset("main_img", R.id.mainImageView);
			binder.bindTextAsset("cta_asset", R.id.callToActionButton);
			binder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

			// Create a native ad renderer
			AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer(binder);
			renderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
				@Override
				public void onNeedToShowImage(ImageView imageView, String imageUrl) {
					if (imageView != null) {
						AdClientNativeAd.displayImage(imageView, imageUrl,this);
					}
				}

				@Override
				public void onShowImageSuccess(ImageView imageView, String imageUrl) {

				}

				@Override
				public void onShowImageFailed(ImageView imageView, String imageUrl, ImageDisplayError error) {
					if (imageView != null) {
						AdClientNativeAd.displayImage(imageView,	imageUrl, this);
					}
				}
			});

			// Create a native ad listener
			ClientNativeAdListener clientNativeAdListener = new ClientNativeAdListener() {
				@Override
				public void onReceivedAd(AdClientNativeAd nativeAd) {
					isLoadingInProgress2 = false;
				}

				@Override
				public void onFailedToReceiveAd(AdClientNativeAd nativeAd) {
					isLoadingInProgress2 = false;
					adsContainerLayout2.removeAllViews();
				}

				@Override
				public void onClickedAd(AdClientNativeAd nativeAd) {
				}

				@Override
				public void onLoadingAd(AdClientNativeAd nativeAd, String url) {
					boolean isLoaded = nativeAd.isAdLoaded();
					adsContainerLayout2.removeAllViews();
					if (isLoaded) {
						isLoadingInProgress2 = false;
						adsContainerLayout2.addView(nativeAd.getView());
					}
				}
			};

			// Create the native ads manager
			nativeAdsManager2 = new AdClientNativeAdsManager(ctx, configuration, renderer);
			nativeAdsManager2.setClientNativeAdListener(clientNativeAdListener);
		}
	}

	
	/**
	 * Both arguments are kept by reference; the data list is read on every bind and click.
	 */
	public ExploreAdapter(Explore explore, Context ctx) {
		this.explore = explore;
		this.ctx = ctx;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is not consulted: every row inflates adapter_explore and gets the content
		// constructor.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_explore, parent, false);
		return new ContentViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// getIndex returns the position unchanged, so rows map one-to-one onto the data list.
		final int real_position = getIndex(position);

		Picasso.with(ZuluAplication.getInstance())
				.load(explore.getDatas().get(real_position).getImage_cover())
				.placeholder(R.mipmap.default1)
				.error(R.mipmap.default1)
				.into(((ContentViewHolder) holder).img_content);

		// Captured at bind time, so a tap opens the program that was bound to this row even if the
		// list changes before the click.
		final String program_id = explore.getDatas().get(real_position).getProgram_id();

		((ContentViewHolder)holder).img_content.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The index is looked up again at click time so the preference and analytics
				// values come from the list as it is then.
				int real_position = getIndex(position);
				PreferencesUtil.getInstance(ctx).setPROGRAM_ID_PARENT(explore.getDatas().get(real_position).getParent_program_id());
				// The analytics label is the parent program title and the entry title joined by a
				// slash.
				GoogleAnalyticsHelper.getInstance(ctx).SendEventGoogleAnalytics(ctx,"Menu","Explore", explore.getDatas().get(real_position).getParent_program_title()+ "/"+ explore.getDatas().get(real_position).getTitle());
				goToProgramActivity(program_id);
			}
		});

		// Same value as program_id above; the watch-list action uses it as the item id.
		final String watchListProgramId = explore.getDatas().get(real_position).getProgram_id();
		// Watch-list state is stored as a string, and any value other than "true" shows the add
		// icon.
		if(explore.getDatas().get(real_position).getWatchlist().equals("true"))
			((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
		else
			((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);

		((ContentViewHolder) holder).txt_title_content.setText(explore.getDatas().get(real_position).getParent_program_title());

		// INVISIBLE rather than GONE keeps the label's space, so the layout does not shift between
		// exclusive and non-exclusive rows.
		if (explore.getDatas().get(real_position).isExclusive()) {
			((ContentViewHolder)holder).txt_exclusive.setVisibility(View.VISIBLE);
		} else {
			((ContentViewHolder)holder).txt_exclusive.setVisibility(View.INVISIBLE);
		}

		((ContentViewHolder)holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int real_position = getIndex(position);
				GoogleAnalyticsHelper.getInstance(ctx).SendEventGoogleAnalytics(ctx,"Menu", "Explore","button add_my_list");
				// The action gets the entry's current title and watch-list string, the item type
				// PROGRAM and the program id; its callbacks then update the model and this
				// holder's icon.
				WatchListAction.getInstance(ctx).
						show(explore.getDatas().get(real_position).getTitle(),
								explore.getDatas().get(real_position).getWatchlist(),
								"PROGRAM",
								watchListProgramId, new WatchListListener() {
									// Computed once when the listener is created; because getIndex
									// is the identity, it equals position.
									int index = getIndex(position);

									@Override
									public void isTrue() {
										// isTrue and isFalse write to the entry at position and
										// switch the icon, so the model and the view stay in
										// agreement.
										explore.getDatas().get(position).setWatchlist("true");
										((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
									}

									@Override
									public void isFalse() {
										explore.getDatas().get(position).setWatchlist("false");
										((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
									}

									@Override
									public void doShomeThing(String watch_list) {
										Log.d("HOme_ADAPTER", watch_list);
										// Stores whatever string the action reports and picks the
										// icon with the same "true" rule used at bind time.
										explore.getDatas().get(index).setWatchlist(watch_list);
										if (explore.getDatas().get(index).getWatchlist().equals("true"))
											((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
										else
											((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
									}
								});
			}
		});

		// Compared with the row bound before, so the animation follows the scroll direction.
		if (position > previousPosition) {
			AnimationUtil.animate(holder, true);
		} else {
			AnimationUtil.animate(holder, false);
		}
		// Updated after each bind, so the next bind compares against this row; a fling downward
		// passes rising positions and animates one way, scrolling back the other.
		previousPosition = position;
	}

	/**
	 * Identity mapping from adapter position to data index, used for the initial bind and again
	 * inside every click handler.
	 */
	public int getIndex(int position) {
		return position;
	}

	private void goToProgramActivity(String program_id) {
		// The program id travels to ProgramActivity as the "program_id" extra and is started from
		// the adapter's Context.
		Intent i = new Intent(ctx, ProgramActivity.class);
		i.putExtra("program_id", program_id);
		ctx.startActivity(i);
	}

	@Override
	public int getItemCount() {
		// A null data list counts as zero rows instead of throwing.
		return explore.getDatas() == null ? 0 : explore.getDatas().size();
	}

	public void loadMore(Explore explore) {
		// Appends the new page's entries to the list already held, so the current list must be
		// non-null; every row is then rebound, not just the added range.
		this.explore.getDatas().addAll(explore.getDatas());
		notifyDataSetChanged();
	}

	public void refresh(Explore explore) {
		// Replaces the whole Explore object, so later binds, clicks and loadMore calls use the new
		// list.
		this.explore = explore;
		notifyDataSetChanged();
	}

}
