/*
 * Builds an about screen. It embeds an AboutLibraries support fragment in info_layout_main_frame
 * and wires two text links that open URLs from string resources with ACTION_VIEW. The fragment is
 * also the library's listener: only icon clicks are handled, opening the more-info link, and the
 * more-info text view reuses that handler. The other callbacks return false. LibraryComparator
 * orders libraries by their place in libraryOrder and then by name.
 */
package com.jaldedex.livetracking.android.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldedex.livetracking.R;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.LibsConfiguration;
import com.mikepenz.aboutlibraries.entity.Library;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import java.io.Serializable;
import java.util.Comparator;

public class InfoFragment extends Fragment implements LibsConfiguration.LibsListener {

    /**
     * Matched against each library's defined name, ignoring case; names not listed here sort after
     * all listed ones.
     */
    private final static String[] libraryOrder = new String[]{
            "alexsample",
            "specialthanks",
            "portuguesetranslation"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_layout, container, false);

        // withFields hands the library the app's string resource fields so it can find library
        // definitions there, and "unsplash" is added by name. withAboutIconShown is called twice
        // and the later call wins, so the icon is shown.
        LibsSupportFragment aboutFragment = new LibsBuilder()
                .withFields(R.string.class.getFields())
                .withAutoDetect(true)
                .withAboutAppName(getString(R.string.app_name))
                .withLibraries("unsplash")
                .withAboutIconShown(false)
                .withAboutIconShown(true)
                .withAboutVersionShownName(true)
                .withListener(this)
                .withActivityTheme(R.style.AppTheme)
                .supportFragment();


        view.findViewById(R.id.textView_privacy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.privacy_link)));
                startActivity(i);
            }
        });

        view.findViewById(R.id.textView_more_info_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClicked(v);
            }
        });


        // replace swaps out any fragment already in the container, so a view created again does
        // not stack a second about fragment.
        getChildFragmentManager().beginTransaction().
                replace(R.id.info_layout_main_frame, aboutFragment).
                commit();

        return view;
    }


    /**
     * Shared by the library's about icon and the more-info text view; both open the URL in the
     * more_info_link string.
     */
    @Override
    public void onIconClicked(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(R.string.more_info_link)));
        startActivity(i);
    }

    @Override
    public boolean onIconLongClicked(View v) {
        return false;
    }


    /**
     * Returning false from this and the remaining callbacks leaves the event to the library's
     * default handling.
     */
    @Override
    public boolean onLibraryAuthorClicked(View v, Library library) {
        return false;
    }

    @Override
    public boolean onLibraryAuthorLongClicked(View v, Library library) {
        return false;
    }

    @Override
    public boolean onLibraryContentClicked(View v, Library library) {
        return false;
    }

    @Override
    public boolean onLibraryContentLongClicked(View v, Library library) {
        return false;
    }

    @Override
    public boolean onLibraryBottomClicked(View v, Library library) {
        return false;
    }

    @Override
    public boolean onLibraryBottomLongClicked(View v, Library library) {
        return false;
    }

    @Override
    public boolean onExtraClicked(View v, Libs.SpecialButton specialButton) {

        return false;
    }

    private static class LibraryComparator implements Comparator<Library>, Serializable {

        /**
         * Example: the three listed libraries get positions 0 to 2 and every unlisted one gets 3,
         * so pos1 - pos2 puts listed ones first. Equal positions, including two unlisted
         * libraries, fall back to a case-sensitive name comparison.
         */
        @Override
        public int compare(Library o1, Library o2) {
            int pos1 = getLibraryPos(o1);
            int pos2 = getLibraryPos(o2);

            if (pos1 != pos2)
                return pos1 - pos2;
            else
                return o1.getLibraryName().compareTo(o2.getLibraryName());
        }

        /**
         * Returns the matching index, or libraryOrder.length (3) when nothing matches; a library
         * named "SpecialThanks" gets 1.
         */
        private int getLibraryPos(Library o) {
            int x = 0;
            boolean bilatuta = false;

            while (!bilatuta && x < libraryOrder.length) {
                if (libraryOrder[x].toLowerCase().equals(o.getDefinedName().toLowerCase()))
                    bilatuta = true;
                else
                    x++;
            }

            return x;
        }
    }


}
