/*
 * Builds the app's input dialogs on NiftyDialogBuilder: a subtitle search form, a subtitle picker
 * list, a login form and a remote-URL form. Each show method inflates a layout, wires its views,
 * configures the builder from createBaseDialog and shows it, then returns the builder so callers
 * can dismiss it later. Results go back through the listener interfaces declared here. Each submit
 * handler checks its text fields, calls the listener and only then dismisses, and with a null
 * listener submit leaves the dialog open. The search dialog's site label chains into the login
 * dialog, whose submit passes the credentials to SubtitleManager.login.
 */
package org.norvinia.app.util;

import android.content.Context;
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

import com.d.a.f;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.Collections;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.LanguageList;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.subtitle.SubtitleManager;
import org.norvinia.app.subtitle.list.SubtitleListAdapter;

public class InputDialogs {

  /**
   * initTitle may be null to start with an empty field. The chosen language is saved in
   * AppPreferences and preselected the next time this dialog opens.
   */
  public static NiftyDialogBuilder showSubtitleSearchDialog(final Context context, String initTitle, final SubtitleManager subtitleManager, final SubtitleListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_subtitle, null);
    final EditText editTitle = (EditText) customView.findViewById(R.id.editTitle);
    TextView textOpensubtitlesOrg = (TextView) customView.findViewById(R.id.textOpensubtitlesOrg);
    final ImageButton buttonDelete = (ImageButton) customView.findViewById(R.id.buttonDelete);
    final Spinner spinnerLanguage = (Spinner) customView.findViewById(R.id.spinnerLanguage);

    if (initTitle != null)
      editTitle.setText(initTitle);

    // These Language objects are used on submit to turn the spinner's selected position into a
    // language code. The spinner itself shows the display texts, sorted alphabetically.
    final List<LanguageList.Language> languages = LanguageList.build();

    List<String> langTexts = LanguageList.getLanguageTextList();
    Collections.sort(langTexts);
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.dlg_item_spinner, langTexts);
    spinnerLanguage.setAdapter(dataAdapter);


    // Selecting the prefilled title lets the user replace it by typing at once.
    editTitle.selectAll();

    // The last language is stored as display text, so it is found again by its position in the
    // sorted text list.
    String lastLang = AppPreferences.getLastLang();
    if (!TextUtils.isEmpty(lastLang))
      spinnerLanguage.setSelection(langTexts.indexOf(lastLang));

    editTitle.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The clear button is visible only while the field holds text.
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

    // Tapping the site label opens the login dialog. Its submit logs in through the same
    // SubtitleManager, and its link opens the site through AppInstaller.openUrl.
    textOpensubtitlesOrg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InputDialogs.showLoginDialog(context, subtitleManager, new CredentialsListener() {
          @Override
          public void onSubmit(String name, String password) {
            subtitleManager.login(name, password);
          }

          @Override
          public void onLinkClicked() {
            AppInstaller.openUrl(context, "http://www.opensubtitles.org");
          }
        });

      }
    });

    // Button1 is Cancel and button2 is Submit. Touching outside does not close the dialog.
    final NiftyDialogBuilder dialog = createBaseDialog(context);
    dialog.withTitle("Search Subtitle")
            .withMessage(null)
            .withIcon(null)
            .a()
            .withButton1Text("Cancel")
            .withButton2Text("Submit")
            .isCancelableOnTouchOutside(false)
            .setCustomView(customView, context)
            .setButton1Click(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                listener.onCancel();
                dialog.dismiss();
              }
            })
            .setButton2Click(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {

                  String title = editTitle.getText().toString();
                  // The code is taken from the list built by LanguageList.build(), at the
                  // spinner's selected position.
                  String langCode = languages.get(spinnerLanguage.getSelectedItemPosition()).getCode();

                  // An empty title keeps the dialog open and shows an inline error instead of
                  // calling the listener.
                  if (TextUtils.isEmpty(title)) {
                    editTitle.setError("Please type title");
                    editTitle.requestFocus();

                    return;
                  }

                  // The display text is saved rather than the code, matching how the value is
                  // looked up when the dialog opens.
                  AppPreferences.setLastLang(spinnerLanguage.getSelectedItem().toString());
                  listener.onSubmit(title, langCode);
                  dialog.dismiss();
                }
              }
            })
            .show();

    return dialog;
  }

  /**
   * Receives the typed title and the selected language code from the search dialog, or a cancel.
   */
  public interface SubtitleListener {

    void onSubmit(String title, String lang);

    void onCancel();

  }

  public interface SubtitleSelectListener {

    void onSubtitleSelected(f subtitle);

    void onCancel();
  }

  public interface UrlListener {
    void onUrlEntered(String url);
  }

  /**
   * Lists the given subtitles in a vertical RecyclerView. Clicking a row hands that item to the
   * listener without dismissing the dialog, so closing it is left to the caller or the Cancel
   * button.
   */
  public static NiftyDialogBuilder showSubtitleListDialog(final Context context, List<f> subtitles, final SubtitleSelectListener listener) {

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
          listener.onSubtitleSelected((f) adapter.getItem(position));
        }
      }
    });

    final NiftyDialogBuilder dialog = createBaseDialog(context);
    // Slidetop replaces the SlideBottom effect set in createBaseDialog. This dialog has only a
    // Cancel button.
    dialog.withTitle("Select Subtitle")
            .withMessage(null)
            .withIcon(null)
            .a()
            .withButton1Text("Cancel")
            .withEffect(Effectstype.Slidetop)
            .isCancelableOnTouchOutside(false)
            .setCustomView(customView, context)
            .setButton1Click(new View.OnClickListener() {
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

  /**
   * Receives the user name and password from the login dialog, or a tap on its site label.
   */
  public interface CredentialsListener {
    void onSubmit(String name, String pass);

    void onLinkClicked();
  }

  /**
   * Prefills both fields with the credentials SubtitleManager currently holds and reports the
   * checked input through the listener. The dialog does not log in itself.
   */
  public static NiftyDialogBuilder showLoginDialog(final Context context, final SubtitleManager subtitleManager, final CredentialsListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_login, null);

    final EditText editName = (EditText) customView.findViewById(R.id.editName);
    final EditText editPassword = (EditText) customView.findViewById(R.id.editPassword);
    TextView textOpensubtitlesOrg = (TextView) customView.findViewById(R.id.textOpensubtitlesOrg);

    editName.setText(subtitleManager.getLoginUsername());
    editPassword.setText(subtitleManager.getLoginPassword());

    textOpensubtitlesOrg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.onLinkClicked();
      }
    });

    final NiftyDialogBuilder dialog = createBaseDialog(context);
    dialog.withTitle("Login")
            .withMessage(null)
            .withIcon(null)
            .a()
            .withButton1Text("Cancel")
            .withButton2Text("Login")
            .isCancelableOnTouchOutside(false)
            .setCustomView(customView, context)
            .setButton1Click(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            })
            .setButton2Click(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {

                  // The name is checked before the password, so when the name is empty only the
                  // name field is flagged.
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

  /**
   * Asks for a remote file URL. The text is passed on exactly as typed, checked only for being
   * non-empty.
   */
  public static NiftyDialogBuilder showUrlDialog(final Context context, final UrlListener listener) {

    View customView = View.inflate(context, R.layout.dlg_layout_url, null);

    final EditText editUrl = (EditText) customView.findViewById(R.id.editRemoteFile);

    final NiftyDialogBuilder dialog = createBaseDialog(context);
    dialog.withTitle("Remote File")
            .withMessage(null)
            .withIcon(null)
            .a()
            .withButton1Text("Cancel")
            .withButton2Text("Open")
            .isCancelableOnTouchOutside(false)
            .setCustomView(customView, context)
            .setButton1Click(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
              }
            })
            .setButton2Click(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (listener != null) {

                  String url = editUrl.getText().toString();

                  if (TextUtils.isEmpty(url)) {
                    editUrl.setError("Please input remote URL");
                    editUrl.requestFocus();

                    return;
                  }

                  listener.onUrlEntered(url);
                  dialog.dismiss();
                }
              }
            })
            .show();

    return dialog;
  }

  /**
   * Sets the look shared by every dialog here: dark background, white title and message, grey
   * divider, a 500 ms animation and a SlideBottom effect. Callers may override any of these before
   * show().
   */
  public static NiftyDialogBuilder createBaseDialog(final Context context) {
    NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(context);
    dialog.withTitleColor("#FFFFFF")
            .withDividerColor("#808080")
            .withMessageColor("#FFFFFF")
            .withDialogColor("#303030")
            .withDuration(500)
            .withEffect(Effectstype.SlideBottom);

    return dialog;

  }
}
