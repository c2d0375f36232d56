/*
 * Gathers helpers for a floating gesture sidebar: building the overlay window's layout parameters
 * from saved preferences, listing launchable apps, choosing and applying icon packs, sending media
 * keys, and opening share, store and contact screens. App lists come from the package manager
 * through getAllApps, which both saveDefaultAppList and applyIconPack reuse. The icon pack choice
 * lives in preferences under PrefsKeys.ICON_PACK; showIconPacksDialog writes that key and then
 * calls applyIconPack, which reads it back and rewrites the icons of every app stored in the
 * database. Slow work runs in AsyncTasks whose post-execute steps touch views or dialogs on the
 * main thread.
 */
package com.dorvovex.gesturesidebar.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Utils {

  public void showToast(String msg, Context context) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public void printSysMsg(Object object) {
    System.out.println(object);
  }

  /**
   * Flags for a sidebar window that should take focus and keys; it differs from disableKeyEvents
   * only by leaving out FLAG_NOT_FOCUSABLE and FLAG_TOUCHABLE_WHEN_WAKING, so the window can
   * receive key events.
   */
  public int enableKeyEvents() {
    return WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
  }

  /**
   * Same flag set as enableKeyEvents plus FLAG_NOT_FOCUSABLE, which keeps key events going to the
   * window underneath, and FLAG_TOUCHABLE_WHEN_WAKING.
   */
  public int disableKeyEvents() {
    return WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
  }

  /**
   * Builds the parameters for the narrow touch strip that opens the sidebar, all read fresh from
   * preferences on each call.
   */
  public WindowManager.LayoutParams getParams(Context context) {

    PrefsHelper prefsHelper = new PrefsHelper();

    int mTriggerWidth = prefsHelper.getInt(PrefsKeys.TRIGGER_WIDTH, PrefsKeys.TRIGGER_WIDTH_DEFAULT, context);
    int mTriggerHeight = prefsHelper.getInt(PrefsKeys.TRIGGER_HEIGHT, PrefsKeys.TRIGGER_HEIGHT_DEFAULT, context);
    // Height is stored as a percentage of screen height: a saved 50 becomes 0.5, so on a 1920 px
    // tall display the strip is 960 px; width is used as a raw pixel count.
    float mTriggerHeightConverted = mTriggerHeight / 100f;
    mTriggerHeight = (int) (getDisplayHeight(context) * mTriggerHeightConverted);
    int mTriggerPosition = prefsHelper.getInt(PrefsKeys.TRIGGER_POSITION, PrefsKeys.TRIGGER_POSITION_DEFAULT, context);
    boolean mLockScreenEnabled = prefsHelper.getBoolean(PrefsKeys.LOCKSCREEN_ENABLE, PrefsKeys.LOCKSCREEN_ENABLE_DEFAULT, context);

    int layoutFlag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
        WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
        WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;

    // With the lock screen option on, the window uses TYPE_TOAST, otherwise TYPE_PRIORITY_PHONE.
    WindowManager.LayoutParams lParams = new WindowManager.LayoutParams(mTriggerWidth,
                                                      mTriggerHeight,
                                                      mLockScreenEnabled ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                                                      layoutFlag,
                                                      PixelFormat.TRANSLUCENT);

    // Anchored to the top right, so y is an offset down from the top edge and the strip hugs the
    // right side.
    lParams.gravity = Gravity.TOP | Gravity.RIGHT;
    lParams.y = mTriggerPosition;
    lParams.setTitle("Circle Sidebar");
    return lParams;
  }


  public int getDisplayHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public int getDisplayWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public float getDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

  /**
   * Resolves the theme's action bar height in pixels, returning -1 when the attribute cannot be
   * resolved.
   */
  public int getActionBarSize(Context context) {
    final TypedValue typedValue = new TypedValue();
    final int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
    final int indexOfAttrActionBarSize = 0;
    final TypedArray a = context.obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
    int actionBarHeight = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
    // The TypedArray is recycled only after the value has been read; reading from it afterwards is
    // not allowed.
    a.recycle();
    return actionBarHeight;
  }

  public int[] getPositionOnScreen(View view) {
    int[] locations = new int[2];
    view.getLocationOnScreen(locations);
    return locations;
  }

  /**
   * Linear remap from one range to another: 5 in [0, 10] mapped to [0, 100] gives (5 - 0) * 100 /
   * 10 + 0 = 50. Values outside the old range extrapolate, and equal OldMin and OldMax divide by
   * zero, which in float arithmetic yields infinity or NaN instead of throwing.
   */
  public float changeRange(float OldValue, float OldMin, float OldMax, float NewMin, float NewMax) {
    return ((OldValue - OldMin) * (NewMax - NewMin) / (OldMax - OldMin)) + NewMin;
  }

  /**
   * Orders apps by label using the default locale's Collator, so letters with accents and
   * different case sort as a reader expects rather than by raw character code.
   */
  private final Comparator<App> sDisplayNameComparator = new Comparator<App>() {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(App obj1, App obj2) {
      return collator.compare(obj1.name, obj2.name);
    }
  };

  public List<App> getAllApps(Context context) {
    return getAllApps(context, App.APP_TYPE.NORMAL, true);
  }

  public List<App> getAllApps(Context context, App.APP_TYPE type) {
    return getAllApps(context, type, true);
  }

  /**
   * Lists launcher activities, keeping only those whose package also has a launch intent. Icons
   * come from the selected icon pack when one is saved, with the stock icon passed in as the
   * fallback.
   */
  public List<App> getAllApps(Context context, App.APP_TYPE type, boolean sortAlphabetically) {
    List<App> mAllApps = new ArrayList<>();
    PackageManager packageManager = context.getPackageManager();
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
    String selectedPack = new PrefsHelper().getString(PrefsKeys.ICON_PACK, null, context);
    IconPack iconPack = null;

    if (selectedPack != null) {
      iconPack = new IconPack(selectedPack, context);
    }

    for (int i = 0; i < resolveInfos.size(); i++) {
      ResolveInfo resolveInfo = resolveInfos.get(i);
      App app = new App();

      if (packageManager.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName) == null) {
        continue;
      }
      app.packageName = resolveInfo.activityInfo.packageName;
      app.className = resolveInfo.activityInfo.name;
      // Order is the index in the query result, so skipped entries leave gaps: if entry 1 is
      // skipped, the kept apps get orders 0 and 2. Sorting below renumbers them without gaps.
      app.order = i;
      app.name = resolveInfo.loadLabel(packageManager).toString();
      app.icon = iconPack == null ? resolveInfo.loadIcon(packageManager) : iconPack.getDrawableIconForPackage(app.packageName, resolveInfo.loadIcon(packageManager));
      app.type = type.getValue();

      mAllApps.add(app);
    }

    if (sortAlphabetically) {
      // After sorting, order is rewritten to 0..n-1 so it matches the alphabetical position.
      Collections.sort(mAllApps, sDisplayNameComparator);

      for (int i = 0; i < mAllApps.size(); i++) {
        mAllApps.get(i).order = i;
      }
    }

    return mAllApps;
  }

  /**
   * Seeds the database with the default package list once; the preference is cleared afterwards,
   * so later calls return at once.
   */
  public void saveDefaultAppList(final Context context) {
    boolean mSaveDefaults = new PrefsHelper().getBoolean(PrefsKeys.SAVE_DEFAULT_APPS, PrefsKeys.SAVE_DEFAULT_APPS_DEFAULT, context);

    if (!mSaveDefaults) {
      return;
    }

    final DatabaseHelper dbHelper = new DatabaseHelper(context);

    new AsyncTask<Void, Void, List<App>>() {
      @Override
      protected List<App> doInBackground(Void... params) {
        return getAllApps(context, App.APP_TYPE.NORMAL);
      }

      @Override
      protected void onPostExecute(List<App> mAllApps) {
        // The loop runs over the default list, not the installed apps, so apps are added in the
        // order of Keys.DEFAULT_PACKAGES. Packages that are not installed are skipped, and the
        // break stops after the first match so each package is added at most once.
        List<String> mDefaultList = Arrays.asList(Keys.DEFAULT_PACKAGES);

        for (String pkgName : mDefaultList) {
          for (App app : mAllApps) {
            if (app.packageName.equals(pkgName)) {
              dbHelper.addApp(app);
              break;
            }
          }
        }

        // Cleared even when no default package was found, so seeding is never retried.
        new PrefsHelper().saveBoolean(PrefsKeys.SAVE_DEFAULT_APPS, false, context);
      }
    }.execute();
  }

  /**
   * Channels for reaching the developer; each constant's type string equals its own name, and
   * toString returns that string.
   */
  public enum CONTACT_DEV {
    GMAIL("GMAIL"), FACEBOOK("FACEBOOK"), GPLUS("GPLUS"), TWITTER("TWITTER");

    public String type;

    CONTACT_DEV(String action) {
      type = action;
    }

    @Override
    public String toString() {
      return type;
    }
  }

  /**
   * Maps a stored string back to its constant, returning null for any other string. A null
   * argument throws, because equals is called on it.
   */
  public CONTACT_DEV getContactDevEnum(String genre) {
    return genre.equals(CONTACT_DEV.GMAIL.toString())
        ? CONTACT_DEV.GMAIL : genre.equals(CONTACT_DEV.FACEBOOK.toString())
        ? CONTACT_DEV.FACEBOOK : genre.equals(CONTACT_DEV.GPLUS.toString())
        ? CONTACT_DEV.GPLUS : genre.equals(CONTACT_DEV.TWITTER.toString())
        ? CONTACT_DEV.TWITTER : null;
  }

  /**
   * Shares a store link built from this app's package name. FLAG_ACTIVITY_NEW_TASK lets the
   * context be a service or other non-Activity, and a failure to start the chooser is dropped
   * quietly.
   */
  public void share(Context context) {
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    sharingIntent.setType("text/plain");
    String shareBody = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Gesture SideBar");
    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

    try {
      context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    } catch (Exception ex) {
    }
  }

  /**
   * Opens the store page through the market scheme first; if no app handles that scheme,
   * startActivity throws and the same page opens as a web address instead.
   */
  public static void playstore(Context context, String pkgName) {
    Uri uri = Uri.parse("market://details?id=" + pkgName);
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

    try {
      context.startActivity(goToMarket);
    } catch (Exception e) {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id="
              + pkgName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }

  /**
   * Opens the chosen contact channel. The social cases try the native app's link first and fall
   * back to a web page.
   */
  public void contactDev(Context context, CONTACT_DEV genre) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    switch (genre) {
      case FACEBOOK:
        try {
          // getPackageInfo throws when the app is not installed, which sends control to the web
          // fallback before the app link is even tried.
          context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
          intent.setData(Uri.parse("fb://page/example.developer"));
          context.startActivity(intent);
        } catch (Exception e1) {
          intent.setData(Uri.parse("https://www.facebook.com/example.developer"));
          context.startActivity(intent);
        }

        break;

      case TWITTER:
        try {
          // No install check is made here; the fallback relies on startActivity throwing when
          // nothing handles the app scheme.
          intent.setData(Uri.parse("twitter://user?screen_name=exampledev"));
          context.startActivity(intent);
        } catch (Exception e1) {
          intent.setData(Uri.parse("https://twitter.com/exampledev"));
          context.startActivity(intent);
        }

        break;

      case GPLUS:
        intent.setData(Uri.parse("https://plus.google.com/u/0/+ExampleDeveloper/about"));
        context.startActivity(intent);
        break;

      case GMAIL:

        // A new ACTION_SEND intent replaces the VIEW intent; the message/rfc822 type limits the
        // chooser to mail apps, and the subject is the app name followed by a colon.
        intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL,
            new String[] { "developer@mail.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT,
            context.getString(R.string.app_name) + " : ");

        try {
          context.startActivity(Intent.createChooser(intent, "Send via mail"));
        } catch (Exception e) {
        }

        break;
    }
  }

  /**
   * Returns the installed icon packs as App entries, copied into a new ArrayList so the caller can
   * add to it.
   */
  public List<App> getAllIconPacks(Context context) {

    Map<String, App> infos = new IconPackManager().getAvailableIconPacks(true, context);
    return new ArrayList<App>(infos.values());
  }

  /**
   * Builds the icon pack picker but does not show it; the caller must call show. The list loads in
   * the background while a spinner replaces the default button.
   */
  public AlertDialog showIconPacksDialog(final Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.icon_pack_dialog, null, false);
    final ListView listView = (ListView) view.findViewById(R.id.list);
    final CardView mDefaultButton = (CardView) view.findViewById(R.id.default_pack);
    ImageView close = (ImageView) view.findViewById(R.id.close);
    final SpinKitView progress = (SpinKitView) view.findViewById(R.id.progress);

    final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();

    new AsyncTask<Void, Void, List<App>>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        mDefaultButton.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
      }

      @Override
      protected List<App> doInBackground(Void... params) {
        return getAllIconPacks(context);
      }

      @Override
      protected void onPostExecute(final List<App> apps) {
        super.onPostExecute(apps);
        mDefaultButton.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);

        //Add App to List if theres no iconPack installed
        if (apps.isEmpty())
          apps.add(new App());

        // getCount and getItem read straight from apps instead of the adapter's own storage, which
        // stays empty; getView inflates a new row for each call.
        listView.setAdapter(new ArrayAdapter<App>(context, R.layout.icon_pack_dialog_item) {
          @Override
          public int getCount() {
            return apps.size();
          }

          @NonNull
          @Override
          public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.icon_pack_dialog_item, parent, false);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView name = (TextView) view.findViewById(R.id.name);

            App app = getItem(position);

            if (app.name == null) {
              name.setText("No IconPacks Installed");
            } else {
              icon.setImageDrawable(app.icon);
              name.setText(app.name);
            }
            return view;
          }

          @Override
          @Nullable
          public App getItem(int position) {
            return apps.get(position);
          }
        });
      }
    }.execute();


    mDefaultButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Saving null clears the choice, so applyIconPack then restores the launcher's own icons.
        new PrefsHelper().saveString(PrefsKeys.ICON_PACK, null, context);
        applyIconPack(context);
        dialog.cancel();
      }
    });


    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });


    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //No IconPacks.List's size will be '1'
        if (((App) listView.getAdapter().getItem(position)).name == null)
          dialog.dismiss();
        else {
          // The preference must be written before applyIconPack runs, since that task reads it in
          // onPreExecute.
          new PrefsHelper().saveString(PrefsKeys.ICON_PACK, ((App) listView.getAdapter().getItem(position)).packageName, view.getContext());
          applyIconPack(context);
          dialog.cancel();
        }
      }
    });
    return dialog;
  }

  /**
   * Rewrites the icons of all apps in the database to match the saved icon pack, or to stock icons
   * when none is saved, behind a progress dialog. The context must be able to show a dialog.
   */
  private void applyIconPack(final Context context) {
    new AsyncTask<Void, Void, Void>() {
      ProgressDialog dialog = new ProgressDialog(context);
      DatabaseHelper dbHelper = new DatabaseHelper(context);
      PrefsHelper prefsHelper = new PrefsHelper();
      IconPack iconPack = null;

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage("Applying Icon Pack...");
        dialog.show();
        // Read on the main thread before the background work begins, so the pack used is the one
        // saved just before this call.
        String selectedPack = prefsHelper.getString(PrefsKeys.ICON_PACK, null, context);

        if (selectedPack != null)
          iconPack = new IconPack(selectedPack, context);
      }

      @Override
      protected Void doInBackground(Void... params) {
        List<App> list = dbHelper.getAllAppsInDB();
        List<App> newList = new ArrayList<>();

        if (iconPack != null) {
          for (App app : list) {
            app.icon = iconPack.getDrawableIconForPackage(app.packageName, app.icon);
            newList.add(app);
          }
        } else {
          // With no pack, stock icons are found by matching package names against a fresh launcher
          // list; database apps with no match are left out of newList.
          List<App> defList = getAllApps(context);
          for (App app : list) {
            for (App defApp : defList) {
              if (app.packageName.equals(defApp.packageName)) {
                app.icon = defApp.icon;
                newList.add(app);
                break;
              }
            }
          }
        }

        //IconPack was applied successfully. Now Updating to DataBase
        if( newList.size() == list.size() ) {
          for( App app : newList ) {
            dbHelper.updateApp(app);
          }
        }

        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.cancel();
      }
    }.execute();
  }

  /**
   * Shows a dialog explaining the overlay permission. Grant opens the system overlay settings for
   * this package, and the result comes back to the activity under Keys.OVERLAY_PERM_REQCODE.
   */
  public void showOverlayPermissionDialog(final Activity activity) {
    View view = LayoutInflater.from(activity).inflate(R.layout.overlay_perm_dialog, null, false);
    CardView grant = (CardView) view.findViewById(R.id.grant);
    ImageView close = (ImageView) view.findViewById(R.id.close);

    final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();

    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });

    grant.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), Keys.OVERLAY_PERM_REQCODE);
      }
    });

    dialog.show();
  }

  /**
   * Up to API 22 the overlay permission is granted at install, so only newer versions need the
   * runtime check.
   */
  public boolean canDraw(Context context) {
    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? true : Settings.canDrawOverlays(context);
  }

  /**
   * The media helpers below ignore the boolean from musicKeyEvent, so a failed send goes unnoticed
   * by their callers.
   */
  public void play(Context context) {
    musicKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PLAY);
  }

  public void pause(Context context) {
    musicKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
  }

  /**
   * Returns false if the audio service cannot be reached or the call throws.
   */
  public boolean isMusicActive(Context context) {
    boolean isPlaying = false;

    try {
      AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      isPlaying = am.isMusicActive();
    } catch (Exception e) {

    }

    return isPlaying;
  }

  public void nextTrack(Context context) {
    musicKeyEvent(context, KeyEvent.KEYCODE_MEDIA_NEXT);
  }

  public void prevTrack(Context context) {
    musicKeyEvent(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
  }

  /**
   * Sends a full media key press (down, then up with the same timestamps) through AudioManager. It
   * returns true only on API 19 or later when neither dispatch throws; older versions send nothing
   * and return false.
   */
  public static boolean musicKeyEvent( Context context, int keyCode ) {
    boolean success = false;

    try {
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        long eventTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
        am.dispatchMediaKeyEvent(downEvent);
        am.dispatchMediaKeyEvent(KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP));
        success = true;
      }
    }
    catch( Exception e ) {
      success = false;
    }

    return success;
  }

  /**
   * Picks one of 16 colour pairs at random: index 0 holds the main colour, index 1 the matching
   * status bar colour. Both are resource IDs, so callers must resolve them into colour values
   * before use.
   */
  public static int[] getRandomColor() {
    List<Pair<Integer, Integer>> list = new ArrayList<>();
    list.add(new Pair<>(R.color.red, R.color.red_status));
    list.add(new Pair<>(R.color.pink, R.color.pink_status));
    list.add(new Pair<>(R.color.purple, R.color.purple_status));
    list.add(new Pair<>(R.color.deep_purple, R.color.deep_purple_status));
    list.add(new Pair<>(R.color.indigo, R.color.indigo_status));
    list.add(new Pair<>(R.color.blue, R.color.blue_status));
    list.add(new Pair<>(R.color.light_blue, R.color.light_blue_status));
    list.add(new Pair<>(R.color.cyan, R.color.cyan_status));
    list.add(new Pair<>(R.color.teal, R.color.teal_status));
    list.add(new Pair<>(R.color.green, R.color.green_status));
    list.add(new Pair<>(R.color.light_green, R.color.light_green_status));
    list.add(new Pair<>(R.color.lime, R.color.lime_status));
    list.add(new Pair<>(R.color.yellow, R.color.yellow_status));
    list.add(new Pair<>(R.color.amber, R.color.amber_status));
    list.add(new Pair<>(R.color.orange, R.color.orange_status));
    list.add(new Pair<>(R.color.deep_orange, R.color.deep_orange_status));

    int colors[] = new int[2];
    Pair<Integer, Integer> pair = list.get(new Random().nextInt(list.size()));
    colors[0] = pair.first;
    colors[1] = pair.second;
    return colors;
  }
}
