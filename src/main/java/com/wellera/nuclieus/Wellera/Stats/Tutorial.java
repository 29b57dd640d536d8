/*
 * Shows a swipeable tutorial where each page pairs an image with a caption. onCreateView loads
 * seven drawables, takes their bitmaps into a list in a fixed order and hands that list to the
 * inner PagerAdapter. The adapter inflates one page per position, taking the picture from the list
 * and the caption from the string array at the same index. The fragment also passes R.id.tut to
 * the hosting Drawer activity's setOnBackPressedListener.
 */
package com.wellera.nuclieus.Wellera.Stats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellera.nuclieus.Wellera.General.Drawer;
import com.wellera.nuclieus.Wellera.R;

import java.util.ArrayList;

public class Tutorial extends Fragment {
    View view;
    ViewPager viewPager;
    /**
     * Bitmaps in page order; the size of this list is the page count the adapter reports.
     */
    ArrayList<Bitmap> bm = new ArrayList<>();
    Drawable d0,d1,d2,d3,d4,d5,d6;
    int id;
    /**
     * Captions indexed by page position. instantiateItem reads s[position] for every position
     * below the bitmap count, so this array needs at least as many entries as bm (seven here), or
     * that page throws ArrayIndexOutOfBoundsException.
     */
    String[] s = {"This is a Quiz game that can earn you real cash",
            "The game is of two types,Real and Fun\nReal to get Cash,Fun to get Coins",
            "You get a maximum of 10 chances a day to play 'Real games' of Quiz \nAll your individual scores of real games will be added up to get the total score of the day",
            "You can play the real games by either giving the coins or watching the Ads,earn coins by Fun Quiz",
            "If your total score is greater than 85 you get Rs.10,if greater than 92 you get Rs.20,if greater than 97 you get Rs.50",
            "Once you reach the withdrawal limit,you can redeem cash using these options",
            "Why are you still here\nStart Playing ,Start Winning,Start Earning.Wellera!"};
    CustomSwipeAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tut, container, false);
        viewPager = view.findViewById(R.id.viewPager);

        // Each of these is later cast to BitmapDrawable, so every resource must decode to a
        // bitmap; a vector or other drawable type would throw ClassCastException at the add calls.
        d0 = getResources().getDrawable(R.drawable.tut0);
        d1 = getResources().getDrawable(R.drawable.tut1);
        d2 = getResources().getDrawable(R.drawable.tut2);
        d3 = getResources().getDrawable(R.drawable.tut3);
        // The pager follows the order of the add calls below, so d4 is shown as the fifth page and
        // d5 as the sixth.
        d4 = getResources().getDrawable(R.drawable.tut4);
        d5 = getResources().getDrawable(R.drawable.tut5);
        // d6 becomes the seventh and last page, paired with the closing caption s[6].
        d6 = getResources().getDrawable(R.drawable.wellera_blue);

        id = R.id.tut;

        bm.add(((BitmapDrawable) d0).getBitmap());
        bm.add(((BitmapDrawable) d1).getBitmap());
        bm.add(((BitmapDrawable) d2).getBitmap());
        bm.add(((BitmapDrawable) d3).getBitmap());
        bm.add(((BitmapDrawable) d4).getBitmap());
        bm.add(((BitmapDrawable) d5).getBitmap());
        bm.add(((BitmapDrawable) d6).getBitmap());

        // The count argument is stored in the adapter's num field, while getCount reads the list
        // size itself.
        adapter = new CustomSwipeAdapter(getContext() ,bm.size(),bm);
        viewPager.setAdapter(adapter);

        ((Drawer) getActivity()).setOnBackPressedListener(id);

        return  view;
    }

    /**
     * Builds one page view per position on demand; the page view itself serves as the key object
     * ViewPager tracks.
     */
    class CustomSwipeAdapter extends PagerAdapter{

        private Context ctx;
        private LayoutInflater layoutInflater;
        int num;
        ArrayList<Bitmap> bmpArray = new ArrayList<>();

        public CustomSwipeAdapter(Context c,int num,ArrayList<Bitmap> bms) {
            ctx = c;
            this.num = num;
            this.bmpArray = bms;
        }

        @Override
        public int getCount() {
            return bmpArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so an identity check is enough to
            // match a view to its key.
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is looked up from the stored context on each call and kept in the
            // field.
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.tut_layout, container, false);

            ImageView imageView = itemView.findViewById(R.id.ImgHome);
            TextView tview = itemView.findViewById(R.id.tut_view);
            tview.setText(s[position]);

            imageView.setImageBitmap(bmpArray.get(position));
            // The adapter must add the page to the container itself, as PagerAdapter expects;
            // destroyItem undoes this.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
