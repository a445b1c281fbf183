/*
 * Lists the selectable languages in a RecyclerView. Tapping one stores its code with
 * Konfigurazioa.setLanguageCode and recreates the hosting activity. Names and codes come from two
 * parallel string-array resources that are matched by index. The holder and adapter are inner
 * classes because they use the fragment's getActivity().
 */
package com.jaldedex.livetracking.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.livetracking.Konfigurazioa;
import com.jaldedex.livetracking.R;

public class LanguageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_select, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Lets the list scroll together with an enclosing scrolling parent instead of scrolling on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new LanguageAdapter());
        return view;
    }


    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private String languageCode;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);

            // The listener is set once per holder and reads languageCode when tapped, so a
            // recycled holder uses the code it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Konfigurazioa.setLanguageCode(getActivity(), languageCode);
                    getActivity().recreate();
                }
            });

        }

        public void setLanguage(String language, String code) {
            textView.setText(language);
            languageCode = code;
        }
    }


    public class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
        private String[] languages;
        private String[] languageCodes;

        public LanguageAdapter() {
            super();
            // language_codes needs at least as many entries as languages, in the same order;
            // otherwise binding the later rows throws ArrayIndexOutOfBoundsException.
            languages = getActivity().getResources().getStringArray(R.array.languages);
            languageCodes = getActivity().getResources().getStringArray(R.array.language_codes);
        }

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform layout puts its single text in android.R.id.text1, which the holder
            // looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            holder.setLanguage(languages[position], languageCodes[position]);
        }

        @Override
        public int getItemCount() {
            // The row count comes from the names array alone.
            return languages.length;
        }

    }
}
