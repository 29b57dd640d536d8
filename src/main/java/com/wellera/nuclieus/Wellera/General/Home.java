/*
 * Shows a home-screen image slider whose pages first come from images cached in the local database
 * and are then refreshed from a web server. The refresh runs two chained background tasks: one
 * fetches a delimited string of image names, and the other downloads each named image into bitmaps
 * and into the cache. A Handler re-posts a runnable every 7 seconds to move the ViewPager back and
 * forth between its ends, and a row of dots mirrors the selected page. ViewPager's private
 * scroller is swapped by reflection for one with a fixed 2-second scroll. The fragment also loads
 * a banner ad and fills a text line from a JSON reply, while the lifecycle callbacks stop the
 * timer and cancel running downloads.
 */
package com.wellera.nuclieus.Wellera.General;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Images.DBHelper;
import com.wellera.nuclieus.Wellera.Images.Utils;
import com.wellera.nuclieus.Wellera.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The network listener interface is used here only to record the reported state in net_avail.
 */
public class Home extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Static, so it outlives this fragment: once it is set, later views built from the cache in
     * the same process skip the server refresh.
     */
    public static boolean flag = false;
    /**
     * Holds the bitmaps the pager currently shows; a successful download replaces the whole list.
     */
    ArrayList<Bitmap> bm = new ArrayList<>();
    ViewPager viewPager;
    Handler handler;
    String name;
    CustomSwipeAdapter adapter;
    DBHelper db;
    boolean isHandlerStopped = false;
    private ImageView[] dots;
    int dotsCount;
    /**
     * Auto-advance heading: true moves toward the last page and false toward the first; the
     * runnable flips it only at either end.
     */
    boolean direction = true;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    ProgressBar acc_pbar;
    ProgressBar cashbar;
    FrameLayout cashframe;
    ProgressBar coinbar;
    FrameLayout coinframe;
    Net internet;
    boolean net_avail;
    LinearLayout sliderDotspanel;
    FrameLayout progressBarHolder;
    FirebaseAuth mAuth;
    /**
     * Both task references are kept so that onDestroyView can cancel them while they run.
     */
    GetImages getImg;
    GetImageNames asyncTask;
    View view;
    DrawerLayout d;

    /**
     * Stores the navigation drawer that the host screen passes in.
     */
    Home(DrawerLayout d1) {
        d = d1;
    }

    /**
     * The constructor the system uses when it makes the screen again.
     */
    public Home() {
    }

    com.appnext.banners.BannerView bannerView;
    AdView homeAdView;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
         /* initilization of all the variables */
        viewPager = view.findViewById(R.id.viewPager);
        // Created during onCreateView, so it posts to the main thread; the auto-advance runnable
        // runs through it.
        handler = new Handler();
        internet = new Net(getContext());
        t = view.findViewById(R.id.nxt_result);
        bannerView = view.findViewById(R.id.banner);
        bannerView.loadAd(new BannerAdRequest());



        progressBarHolder = view.findViewById(R.id.pbarframe);
        // Brought to the front so the loading overlay is drawn above the pager images.
        progressBarHolder.bringToFront();
        acc_pbar = view.findViewById(R.id.acc_pbar);
        sliderDotspanel = view.findViewById(R.id.sliderDots);
        sliderDotspanel.bringToFront();

        // Replaces ViewPager's private mScroller field with FixedSpeedScroller so page changes
        // take its fixed 2000 ms; if the field is missing or not writable, the exceptions are
        // swallowed and the default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        // The local image cache is opened before the reads below and closed once the listener is
        // set up.
        db = new DBHelper(getContext());
        ((Drawer) getActivity()).setOnBackPressedListener(R.id.home);
            /* open the database to check if it has data
            * if data then show that data saved in the database */
        db.open();
        // Cached images appear at once with the loader hidden, and a server refresh then runs only
        // for the first such view in the process and only when connected; without a cache, the
        // refresh runs whenever there is a connection and flag is left unchanged.
        if (db.hasImages()) {
            bm = db.getDbImages();
            outAnimation = new AlphaAnimation(1f, 0f);
            outAnimation.setDuration(200);
            progressBarHolder.setAnimation(outAnimation);
            progressBarHolder.setVisibility(View.GONE);
            adapter = new CustomSwipeAdapter(this.getContext(), db.getIndex(), bm); /* and attach the adapter to the view */
            viewPager.setAdapter(adapter);
            // The same scroller swap is repeated after the adapter has been set.
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                Scroller scroller = new FixedSpeedScroller(viewPager.getContext());
                mScroller.set(viewPager, scroller);
            } catch (NoSuchFieldException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
            addDots();
            if (!flag && internet.isNetworkAvailable()) {
                net_avail = true;
                getImages();
                flag = true;
            }
        } else if (internet.isNetworkAvailable()) {
            net_avail = true;
            getImages();
        }

        // Starts the 7-second auto-advance; onResume later removes and re-posts the same runnable,
        // so only one copy stays pending.
        handle();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Removing what-code 0 drops the pending auto-advance post, because runnables
                // posted to a Handler carry code 0. The runnable re-posts itself after its own
                // page change, so its cycle continues, but a manual swipe leaves nothing pending
                // until onResume posts again.
                handler.removeCallbacksAndMessages(r);
                handler.removeMessages(0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        db.close();
        if (leftc || rightc) {
            Toast.makeText(getContext(), "Gets in", Toast.LENGTH_SHORT).show();
            rightc = false;
            leftc = false;
        }
        // Fetches the info line with argument 1; the reply must be JSON with an infos string, and
        // otherwise the error is printed and the text keeps its previous content.
        new getInfo(new getInfo.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    JSONObject reader = new JSONObject(output);
                    String info = reader.getString("infos");
                    t.setText(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).execute(String.valueOf(1));
        return view;
    }

    TextView t, text;
    boolean rightc, leftc;

    /* Custom adapter class to inflate the images. */
    class CustomSwipeAdapter extends PagerAdapter {
        ArrayList<Bitmap> bmpArray = new ArrayList<Bitmap>();
        private LayoutInflater layoutInflater;
        int num;
        private Context ctx;

        public CustomSwipeAdapter(Context c, int num, ArrayList<Bitmap> bms) {
            ctx = c;
            this.num = num;
            bmpArray = bms;
        }

        @Override
        public int getCount() {
            return bmpArray.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.imglayout, container, false);

            ImageView imageview = itemView.findViewById(R.id.ImgHome);
            imageview.setImageBitmap(bmpArray.get(position));

            // Attaching the page is the adapter's job, because ViewPager does not add the returned
            // object to the container itself.
            container.addView(itemView);
            return itemView;
        }

        /**
         * Removes the page that instantiateItem added, once the pager lets it go.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }


    /**
     * The auto-advance runnable built by handle(); onResume re-posts this same instance.
     */
    Runnable r;

    /* getting images from the server */
    public void getImages() {
        acc_pbar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#296bd6"), PorterDuff.Mode.MULTIPLY);
        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);
        if (internet.isNetworkAvailable()) {
            asyncTask = (GetImageNames) new GetImageNames(new AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    name = output;
                    // An empty name list, also returned on any network failure, hides the loader
                    // and leaves the current pages unchanged.
                    if (!output.isEmpty()) {
                        getImg = (GetImages) new GetImages(new AsyncResp() {
                            @Override
                            public void processFinish(int num, ArrayList<Bitmap> bms) {
                                outAnimation = new AlphaAnimation(1f, 0f);
                                outAnimation.setDuration(200);
                                progressBarHolder.setAnimation(outAnimation);
                                progressBarHolder.setVisibility(View.GONE);
                                // An empty list, meaning no image downloaded, hides the loader but
                                // keeps the old pages on screen, although GetImages emptied the
                                // database cache before it started.
                                if (!bms.isEmpty()) {
                                    bm = bms;
                                    adapter = new CustomSwipeAdapter(getContext(), num, bms);
                                    viewPager.setAdapter(adapter);
                                    // The old dots are removed first because addDots appends one
                                    // new dot per page to the panel.
                                    sliderDotspanel.removeAllViews();
                                    addDots();
                                    sliderDotspanel.bringToFront();
                                }
                            }
                        }).execute(output);
                    } else {
                        progressBarHolder.setVisibility(View.GONE);
                    }
                }
            }).execute();
        } else {
            Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }
        // The scroller swap runs again here, whatever the network outcome.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /* handling the fragment lifecycle states */
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the pending auto-advance post, since posted runnables carry what-code 0, and
        // detaches the pager's page views.
        handler.removeMessages(0);
        viewPager.removeAllViews();
    }

    @Override
    public void onDestroyView() {
        // Cancels running downloads so their callbacks do not touch views that are gone; a pause
        // lets them finish.
        if (asyncTask != null) {
            if (asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                asyncTask.cancel(true);
            }
        }
        if (getImg != null) {
            if (getImg.getStatus() == AsyncTask.Status.RUNNING) {
                getImg.cancel(true);
            }
        }
        handler.removeMessages(0);
        viewPager.removeAllViews();
        super.onDestroyView();
    }

    /* Auto-advance, stopped by onPause, starts again */
    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps exactly one pending post when the runnable is already queued, as it
        // is right after onCreateView.
        handler.removeCallbacks(r);
        handler.postDelayed(r, 7000);
    }

    /* Called when fragment is invisible stop the auto-advance */
    @Override
    public void onPause() {
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        viewPager.removeView(view);
        super.onPause();
    }


    @Override
    public void networkAvailable() {
        // Records the state reported through the listener interface.
        net_avail = true;
    }

    @Override
    public void networkUnavailable() {
        net_avail = false;
    }

    /**
     * Callback through which GetImageNames hands back, on the main thread, the reply body or an
     * empty string.
     */
    public static interface AsyncResponse {
        void processFinish(String output);
    }

    /**
     * Callback for GetImages: i is the number of names requested and bm holds only the bitmaps
     * that loaded, so the two can differ.
     */
    public static interface AsyncResp {
        void processFinish(int i, ArrayList<Bitmap> bm);
    }

    /* getting image from url on internet and store it in array of bitmaps while getting and saving
    * in the database. source:- internet url which is used to decode into bitmap
    * */
    class GetImages extends AsyncTask<String, Object, ArrayList<Bitmap>> {

        URL url = null;
        Bitmap bitmap;
        /**
         * A database helper separate from the fragment's, opened and closed around each insert on
         * the background thread.
         */
        DBHelper db = new DBHelper(getContext());
        byte[] b;
        ArrayList<Bitmap> bitmapArray = new ArrayList<>();
        HttpURLConnection httpURLConnection;
        Utils utils = new Utils();
        public AsyncResp delegate = null;
        int imgnum;
        InputStream is;
        ArrayList<Bitmap> bm = new ArrayList<>();

        public GetImages(AsyncResp delegate) {
            this.delegate = delegate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                db.deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            try {
                bm = bitmaps;
                delegate.processFinish(imgnum, bitmaps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {
            // the first entry of the list is skipped
            String[] nm = params[0].split(",,");
            imgnum = nm.length;
            imgnum--;
            for (int i = 1; i <= imgnum; i++) {
                try {
                    url = new URL("http://www.image-server.example/tkYpar/Game/Images/" + nm[i]);
                    // Glide's get() blocks this background thread until the bitmap is decoded, and
                    // an exception skips only the remaining steps for this name, so an image whose
                    // insert fails stays in the list but not in the cache.
                    bitmap = Glide.with(getContext()).load(url).asBitmap().into(-1, -1).get();
                    bitmapArray.add(bitmap);
                    // Utils converts the bitmap to bytes, which are stored as one database row per
                    // image.
                    b = utils.getImageBytes(bitmap);
                    db.open();
                    db.insertImage(b);
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmapArray;
        }
    }

    /**
     * Downloads the raw body of the server's name script as one string for the GetImages step.
     */
    class GetImageNames extends AsyncTask<Void, Void, String> {

        URL url = null;
        HttpURLConnection httpURLConnection;
        String jsonResult;
        InputStream is;
        public AsyncResponse delegate = null;

        public GetImageNames(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String names) {
            super.onPostExecute(names);
            delegate.processFinish(names);
        }

        @Override
        protected String doInBackground(Void... voids) {//connecting to the php file
            jsonResult = "";
            try {
                url = new URL("http://www.image-server.example/tkYpar/Game/Images/imr.php");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                is = httpURLConnection.getInputStream();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            StringBuilder answer;
            try {
                answer = inputStreamToString(is);
                jsonResult = answer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonResult;
        }

        /**
         * Joins the lines without their line breaks; on a read error, the text read so far is
         * returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return answer;
        }
    }

    /**
     * Builds the ping-pong auto-advance: with 3 pages the order is 0, 1, 2, 1, 0, 1 and so on, one
     * step every 7 s. With a single page, the step to 1 is clamped by ViewPager back to 0.
     */
    private void handle() {

        r = new Runnable() {
            @Override
            public void run() {
                int current = viewPager.getCurrentItem();
                // The direction flips only at the ends; between them the previous heading is kept.
                if (current == 0)
                    direction = true;
                else if (current == adapter.getCount() - 1)
                    direction = false;
                if (direction)
                    viewPager.setCurrentItem(current + 1);
                if (!direction)
                    viewPager.setCurrentItem(current - 1);
                handler.postDelayed(this, 7000);
            }
        };
        handler.postDelayed(r, 7000);
    }

    /**
     * Builds one dot per page, marks the first as selected at 1.5x scale, and adds a pager
     * listener that resets every dot and enlarges the selected one on each page change. Tap
     * handlers are attached inside that listener, so the dots respond to taps only after the first
     * page change. Each call adds one more listener, and all of them read the current dots fields.
     */
    public void addDots() {
        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_unseleted));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            params.setMargins(17, 17, 17, 17);
            sliderDotspanel.addView(dots[i], params);
        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_selected));
        dots[0].setScaleX(1.5f);
        dots[0].setScaleY(1.5f);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_unseleted));
                    dots[i].setScaleX(1f);
                    dots[i].setScaleY(1f);
                    final int finalI1 = i;
                    dots[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(finalI1, true);
                        }
                    });
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_selected));
                dots[position].setScaleX(1.5f);
                dots[position].setScaleY(1.5f);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Every scroll lasts mDuration, whatever duration the caller passes or leaves out.
     */
    public class FixedSpeedScroller extends Scroller {

        /**
         * 2000 ms for every page change, whether it comes from a swipe settling, a setCurrentItem
         * call or the auto-advance.
         */
        private int mDuration = 2000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

}
