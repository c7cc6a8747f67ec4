/*
 * Shows one moon day's full description text and picture as a page of the description pager. The
 * create method stores the page number in the fragment arguments, onCreate reads it back, and
 * onCreateView finds resources named by that number.
 */
package com.obtevex.mooncalendarwomen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public class MoonDescriptionSlide extends Fragment {
    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;

    /**
     * The framework re-creates fragments through this no-argument constructor, and the page number
     * then returns from the saved arguments.
     */
    public MoonDescriptionSlide() {

    }

    public static MoonDescriptionSlide create(int pageNumber) {
        MoonDescriptionSlide fragment = new MoonDescriptionSlide();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        // Page 0, the pager's first position, is shown as day 30, so pages run 1..30.
        if (mPageNumber < 1) mPageNumber = 30;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_description_slide,
                container, false);
        TextView text = rootView.findViewById(R.id.full_description);
        // For example, page 7 reads the string "day_full7" and the drawable "day7", both resolved
        // by name at run time, so each day needs both resources.
        String fullDescriptionName = "day_full" + mPageNumber;
        int id = getResources().getIdentifier(Objects.requireNonNull(getActivity()).getPackageName() + ":string/" + fullDescriptionName, null, null);
        text.setText(id);

        ImageView imageView = rootView.findViewById(R.id.day);
        imageView.setImageResource(
                getResources().getIdentifier(getActivity().getPackageName() + ":drawable/day" + mPageNumber, null, null));
        return rootView;
    }
}
