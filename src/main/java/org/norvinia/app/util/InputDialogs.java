package org.norvinia.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.d.a.f;

import java.util.Collections;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.LanguageList;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.subtitle.SubtitleManager;
import org.norvinia.app.subtitle.list.SubtitleListAdapter;

public class InputDialogs {

  public static c_2 showSubtitleSearchDialog(final Context context, String initTitle, final SubtitleManager subtitleManager, final SubtitleListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_subtitle, null);
    final EditText editTitle = (EditText) customView.findViewById(R.id.editTitle);
    TextView textOpensubtitlesOrg = (TextView) customView.findViewById(R.id.textOpensubtitlesOrg);
    final ImageButton buttonDelete = (ImageButton) customView.findViewById(R.id.buttonDelete);
    final Spinner spinnerLanguage = (Spinner) customView.findViewById(R.id.spinnerLanguage);

    if (initTitle != null)
      editTitle.setText(initTitle);

    final List<LanguageList.Language> languages = LanguageList.build();

    List<String> langTexts = LanguageList.getLanguageTextList();
    Collections.sort(langTexts);
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.dlg_item_spinner, langTexts);
    spinnerLanguage.setAdapter(dataAdapter);


    editTitle.selectAll();

    String lastLang = AppPreferences.getLastLang();
    if (!TextUtils.isEmpty(lastLang))
      spinnerLanguage.setSelection(langTexts.indexOf(lastLang));

    editTitle.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (TextUtils.isEmpty(editTitle.getText().toString())) {
          buttonDelete.setVisibility(View.GONE);
        } else {
          buttonDelete.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }

    });

    buttonDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        editTitle.setText("");
        buttonDelete.setVisibility(View.GONE);
      }
    });

    textOpensubtitlesOrg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InputDialogs.showLoginDialog(context, subtitleManager, new CredentialsListener() {
          @Override
          public void onSubmit(String name, String password) {
            subtitleManager.searchMovie(name, password);
          }

          @Override
          public void onLinkClicked() {
            AppInstaller.openUrl(context, "http://www.opensubtitles.org");
          }
        });

      }
    });

    final c_2 dialog = createBaseDialog(context);
    dialog.a((CharSequence) "Search Subtitle")
            .b((CharSequence) null)
            .a((Drawable) null)
            .a()
            .c((CharSequence) "Cancel")
            .d((CharSequence) "Submit")
            .a(false)
            .a(customView, context)
            .a(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                listener.onCancel();
                dialog.dismiss();
              }
            })
            .b(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {

                  String title = editTitle.getText().toString();
                  String langCode = languages.get(spinnerLanguage.getSelectedItemPosition()).getCode();

                  if (TextUtils.isEmpty(title)) {
                    editTitle.setError("Please type title");
                    editTitle.requestFocus();

                    return;
                  }

                  AppPreferences.setLastLang(spinnerLanguage.getSelectedItem().toString());
                  listener.onSubmit(title, langCode);
                  dialog.dismiss();
                }
              }
            })
            .show();

    return dialog;
  }

  public interface SubtitleListener {

    void onSubmit(String title, String lang);

    void onCancel();

  }

  public interface MovieSelectListener {

    void onMovieSelected(f movie);

    void onCancel();
  }

  public interface UrlListener {
    void onUrlEntered(String url);
  }

  public static c_2 showMovieListDialog(final Context context, List<f> subtitles, final MovieSelectListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_movielist, null);

    RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recyclerView);

    final SubtitleListAdapter adapter = new SubtitleListAdapter(context, subtitles);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);

    adapter.setOnItemClickListener(new DataAdapter.ClickListener() {
      @Override
      public void onItemClick(int position) {
        if (listener != null) {
          listener.onMovieSelected((f) adapter.getItem(position));
        }
      }
    });

    final c_2 dialog = createBaseDialog(context);
    dialog.a((CharSequence) "Select Subtitle")
            .b((CharSequence) null)
            .a((Drawable) null)
            .a()
            .c((CharSequence) "Cancel")
            .a(b_2.Slidetop)
            .a(false)
            .a(customView, context)
            .a(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {
                  listener.onCancel();
                }
                dialog.dismiss();
              }
            })
            .show();

    return dialog;
  }

  public interface CredentialsListener {
    void onSubmit(String name, String pass);

    void onLinkClicked();
  }

  public static c_2 showLoginDialog(final Context context, final SubtitleManager subtitleManager, final CredentialsListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_login, null);

    final EditText editName = (EditText) customView.findViewById(R.id.editName);
    final EditText editPassword = (EditText) customView.findViewById(R.id.editPassword);
    TextView textOpensubtitlesOrg = (TextView) customView.findViewById(R.id.textOpensubtitlesOrg);

    editName.setText(subtitleManager.getMovieHash());
    editPassword.setText(subtitleManager.getMovieSize());

    textOpensubtitlesOrg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.onLinkClicked();
      }
    });

    final c_2 dialog = createBaseDialog(context);
    dialog.a((CharSequence) "Login")
            .b((CharSequence) null)
            .a((Drawable) null)
            .a()
            .c((CharSequence) "Cancel")
            .d((CharSequence) "Login")
            .a(false)
            .a(customView, context)
            .a(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            })
            .b(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {

                  String name = editName.getText().toString();

                  if (TextUtils.isEmpty(name)) {
                    editName.setError("Please input user name");
                    editName.requestFocus();

                    return;
                  }

                  String pass = editPassword.getText().toString();

                  if (TextUtils.isEmpty(pass)) {
                    editPassword.setError("Please input password");
                    editPassword.requestFocus();

                    return;
                  }

                  listener.onSubmit(name, pass);
                  dialog.dismiss();
                }
              }
            })
            .show();

    return dialog;
  }

  public static c_2 showUrlDialog(final Context context, final UrlListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_url, null);

    final EditText editName = (EditText) customView.findViewById(R.id.editRemoteFile);

    final c_2 dialog = createBaseDialog(context);
    dialog.a((CharSequence) "Remote File")
            .b((CharSequence) null)
            .a((Drawable) null)
            .a()
            .c((CharSequence) "Cancel")
            .d((CharSequence) "Open")
            .a(false)
            .a(customView, context)
            .a(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            })
            .b(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {

                  String name = editName.getText().toString();

                  if (TextUtils.isEmpty(name)) {
                    editName.setError("Please input remote URL");
                    editName.requestFocus();

                    return;
                  }

                  listener.onUrlEntered(name);
                  dialog.dismiss();
                }
              }
            })
            .show();

    return dialog;
  }

  public static c_2 createBaseDialog(final Context context) {
    c_2 dialog = c_2.a(context);
    dialog.b("")
            .a("")
            .c("")
            .d("")
            .a(500)
            .a(b_2.SlideBottom);

    return dialog;

  }
}
