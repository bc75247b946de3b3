/*
 * Shows a camera preview with an augmented-reality layer on top and fills that layer with
 * point-of-interest views from the local database. onCreate keeps the screen on, builds the layer,
 * camera view, frame and loading dialog, stacks them, then starts loading. A background thread
 * queries POIs within 20 km of the layer's current location and adds one hidden view per POI, then
 * posts END_LOAD to a handler that dismisses the dialog. onResume and onPause start and stop
 * camera, sensors and GPS. The loaded list is handed to ArMapActivity as intent extras.
 */
package ru.zenlato.homeapp.ref;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

import ru.zenlato.homeapp.ar.ARKitCameraView;
import ru.zenlato.homeapp.ar.ARLayout;
import ru.zenlato.homeapp.ar.ARSphericalView;
import ru.zenlato.homeapp.ar.object.LGMarketPOI;
import ru.zenlato.homeapp.ar.object.PoiItems;
import ru.zenlato.homeapp.ar.tools.POIDBAdapter;

public class ArActivity extends Activity {
    /**
     * Static so other classes can reach the application context assigned in initComponents.
     */
    public static volatile Context ctx;

    public final String POI_FILENAME = "pois.json";

    public final String EVENT_POI = "ServicePOI";

    public final String POI_ARRAY = "poiArray";
    /**
     * Message codes for loadPOIHandler; LOAD_POI is accepted but does nothing.
     */
    private final int LOAD_POI = 0;
    private final int END_LOAD = 1;
    protected ARLayout ar;
    private ArActivity me;
    private ARKitCameraView cv;

    private FrameLayout fl;
    private Dialog loadingbar;
    /**
     * Replaced wholesale by the loading thread and read when launching the map, so it holds the
     * last loaded result.
     */
    private ArrayList<PoiItems> poiArray = new ArrayList<PoiItems>(); // for thread

    /**
     * Created during field initialization, so it is bound to the thread constructing the activity,
     * and handleMessage runs there rather than on the loading thread.
     */
    private Handler loadPOIHandler = new Handler() { // for thread
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_POI:
                    break;
                case END_LOAD:
                    loadingbar.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // cv and the layer are created in onCreate, which runs before onResume, so they are
        // non-null here.
        cv.startPreview();
        getAr().startSensor();
        getAr().startGPS();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowParameters();
        // Order is required: initLayers reads the layer's screen size and stacks the views built
        // in initComponents, and loadPOIData shows the dialog and uses the layer.
        initComponents();
        initLayers();
        loadPOIData();
    }

    @Override
    public void onPause() {
        cv.closeCamera();
        if (getAr() != null) {
            getAr().stopSensor();
            getAr().stopGPS();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        cv.closeCamera();
        if(getAr()!=null)
            getAr().close();
        poiArray.clear();
        poiArray = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * Initialize Window Parameters.<br>
     * Keeps the screen on.
     */
    public void initWindowParameters() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Initialize Activity Components
     */
    public void initComponents() {
        // Views are built with the application context, while the dialog below uses the activity
        // because a dialog needs an activity window.
        ctx = getApplication().getApplicationContext();

        setAr(new ARLayout(ctx, this));
        cv = new ARKitCameraView(ctx);
        fl = new FrameLayout(ctx);
        me = this;
        loadingbar = new Dialog(this, R.style.BackNoneDimDialog);
        // Both flags keep the dialog up until END_LOAD dismisses it; back presses and outside
        // touches cannot close it.
        loadingbar.setCancelable(false);
        loadingbar.setCanceledOnTouchOutside(false);
        loadingbar.setContentView(R.layout.loading);
    }

    /**
     * Initialize all Layers.
     */
    public void initLayers() {
        int width = (int) getAr().getScreenWidth();
        int height = (int) getAr().getScreenHeight();

        // The camera view is added first, so the AR layer is drawn above it at the same size.
        fl.addView(cv, width, height);
        fl.addView(getAr(), width, height);
        setContentView(fl);
    }

    /**
     * Load the POI Data using Thread.
     */
    public void loadPOIData() {
        // Shown before the thread starts so it stays visible for the whole load.
        loadingbar.show();

        Thread loadThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Location curLoc = getAr().getCurLocation();
                    // Metres, because Location.distanceTo returns metres, so only POIs within 20
                    // km are kept.
                    float distance = 20000;
                    POIDBAdapter mDBHelper = new POIDBAdapter(ArActivity.this);
                    // Any exception in this block, such as one from a null current location, is
                    // printed and the rest of the load is skipped.
                    poiArray = mDBHelper.getPOIItems(curLoc, distance);

                    getAr().clearARViews();
                    int size = poiArray.size();
                    for (int ii = 0; ii < size; ii++) {
                        LGMarketPOI poi = new LGMarketPOI(ArActivity.ctx, me, poiArray.get(ii));
                        // Each view starts hidden; whether it is shown later is up to the layer.
                        poi.setVisible(false);
                        getAr().addARView(poi);
                    }
                    getAr().updatePoiDistance();
                    getAr().setChangeLocation(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent after the try, so the dialog is dismissed whether loading succeeded or
                // failed.
                Message msg = new Message();
                msg.what = END_LOAD;
                loadPOIHandler.sendMessageDelayed(msg, 0);
            }
        });
        loadThread.start();
    }

    public void alertCheckGPS() {
        MessageDialog.Builder customBuilder = new MessageDialog.Builder(this);
        // Cancel only closes the dialog; the positive button dismisses it and opens the system
        // location settings screen.
        customBuilder.setMessage(R.string.msg_enable_gps).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                moveConfigGPS();
            }
        });

        MessageDialog alert = customBuilder.create();
        alert.show();
    }

    // Move To Location Service
    private void moveConfigGPS() {

        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(gpsOptionsIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    public void showMapActivity() {
        try {
            Intent mapService = new Intent(this, ArMapActivity.class);
            // These keys are the ones ArMapActivity reads: POI_ARRAY as a parcelable list,
            // LOCATION for centering and DISTANCE for zoom and marker filtering.
            mapService.putExtra("POI_ARRAY", poiArray);
            mapService.putExtra("LOCATION", ar.getCurLocation());
            mapService.putExtra("DISTANCE", ar.getMaxDistance());
            startActivity(mapService);
        } catch (ActivityNotFoundException e) {
            // A missing target activity is only logged, and the user stays on this screen.
            android.util.Log.w("LGE", e);
        }
    }

    public void showMainActivity() {
        try {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // With these flags, an existing MainActivity lower in the task is brought to the top
            // and the activities above it are finished, instead of a new instance being stacked.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("LGE", e);
        }
    }

    public void moveToMarket(int index) {
        try {
            // Same extras as showMapActivity plus MOVE_TO_MARKET, which makes the map mark and
            // center on only the POI whose index matches.
            Intent mapService = new Intent(this, ArMapActivity.class);
            Log.d("LGE", "Index = "+index);
            mapService.putExtra("POI_ARRAY", poiArray);
            mapService.putExtra("LOCATION", ar.getCurLocation());
            mapService.putExtra("DISTANCE", ar.getMaxDistance());
            mapService.putExtra("MOVE_TO_MARKET", index);
            startActivity(mapService);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("LGE", e);
        }
    }

    /**
     * Does nothing by default.
     */
    public void doTreatment() {
    }

    // / Getter and Setter
    /**
     * @param ar the ar to set
     */
    public void setAr(ARLayout ar) {
        this.ar = ar;
    }

    /**
     * @return the ar
     */
    public ARLayout getAr() {
        return ar;
    }

    /**
     * Method to add ARObjects into the ARLayout.
     * 
     * @param poi
     *            The ARObject which should be added in the ARLayout
     */
    public void addToARView(ARSphericalView poi) {
        // This is the same layer that the loading thread fills.
        getAr().addARView(poi);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
