/*
 * Bridges the app and Google Fit: it reads and writes body weight through the Fitness history
 * client and pushes finished workouts as sessions through the sessions client. Weight calls are
 * asynchronous and report through callbacks, and `syncWeight` chains a read into an optional
 * write. Workout sync runs on its own thread. It walks the sessions from the installed
 * `DataFetcher` oldest-end first, skips any that end at or before the saved sync time, and inserts
 * the rest one at a time. Results are posted back to the main looper. `setDataFetcher` must run
 * before workout sync has anything to send, and sync is gated on `FitPrefs` connection and sync
 * flags.
 */
package app.googlefit

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.analytics.EventHelper
import app.locale.LocaleProvider
import com.dralavia.sevenminspro.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionInsertRequest
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object GoogleFitManager {

    /**
     * Null until `setDataFetcher` is called; every getter below falls back to a default while it
     * is unset.
     */
    private var fetcher: DataFetcher? = null

    @JvmStatic
    fun setDataFetcher(dataFetcher: DataFetcher) {
        fetcher = dataFetcher
    }

    @JvmStatic
    fun isDataFetchEnabled(): Boolean {
        // With no fetcher installed this reports enabled (true), which lets the success toast in
        // `syncWorkouts` show.
        return fetcher?.isEnabled() ?: true
    }

    @JvmStatic
    fun getWorkoutSessions(): List<SessionEntry> {
        // An empty list when no fetcher is set, which makes `startWorkoutSync` report `onNoData`.
        return fetcher?.getSessions() ?: ArrayList()
    }

    @JvmStatic
    fun getFitOptions(): FitnessOptions? {
        return fetcher?.getSettings()
    }

    /**
     * value must be a Float or the cast throws. DataType.TYPE_WEIGHT uses Field.FIELD_WEIGHT and
     * every other type uses Field.FIELD_ACTIVITY.
     */
    private fun buildWeightDataSet(
        context: Context, dataType: DataType, value: Any?, startMS: Long, endMS: Long
    ): DataSet {
        // Raw data source attributed to this app's package, so the inserted points are recorded as
        // the app's own data.
        val dataSource: DataSource = DataSource.Builder()
            .setAppPackageName(context)
            .setDataType(dataType)
            .setType(DataSource.TYPE_RAW)
            .build()
        val dataPoint = DataPoint.builder(dataSource)
        val field = if (dataType == DataType.TYPE_WEIGHT) Field.FIELD_WEIGHT
        else Field.FIELD_ACTIVITY

        return DataSet.builder(dataSource)
            .add(
                dataPoint.setField(field, value as Float)
                    .setTimeInterval(startMS, endMS, TimeUnit.MILLISECONDS)
                    .build()
            )
            .build()
    }

    //主动从GoogleFit获取体重数据
    @JvmStatic
    fun syncWeightFromFit(context: Context, callback: WeightInfoCallback?) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // Both a stored connection flag and a signed-in account are required; otherwise the
        // callback still fires, with a default `WeightInfo`, so callers are always answered.
        if (!FitPrefs.isConnected(context) || account == null) {
            Log.e(TAG, "当前未连接GoogleFit")
            callback?.onWeightInfo(WeightInfo())
            return
        }

        val now = Calendar.getInstance()
        now.setTime(Date())
        val timestampMS = now.timeInMillis
        EventHelper.logEventWithDetail(context, "Get weight from fit", "start")

        // Covers everything from 1 ms after the epoch up to now, capped at one data point.
        val readRequest = DataReadRequest.Builder()
            .read(DataType.TYPE_WEIGHT)
            .setTimeRange(1L, timestampMS, TimeUnit.MILLISECONDS)
            .setLimit(1) // limit the result to one data point
            .build()
        val client = Fitness.getHistoryClient(context, account)
        client.readData(readRequest)
            .addOnSuccessListener { response ->
                try {
                    val dataSet = response.getDataSet(DataType.TYPE_WEIGHT)
                    // An empty result makes this index throw, so the catch below turns "no weight
                    // in Fit" into a default `WeightInfo` for the callback.
                    val dataPoint = dataSet.getDataPoints()[0]
                    // Takes the weight type's first field and reads the point's value in it as a
                    // float in kilograms.
                    val weightField = dataSet.getDataType()
                        .getFields()[0]
                    val weight = dataPoint.getValue(weightField).asFloat()
                    val time = dataSet.getDataPoints()[0].getTimestamp(TimeUnit.MILLISECONDS)

                    Log.d(
                        TAG,
                        "get data -> weight = $weight kg (" + SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            LocaleProvider.getCurrentLocale()
                        ).format(
                            Date(time)
                        ) + ")"
                    )
                    EventHelper.logEventWithDetail(context, "Get weight from fit", "success")
                    // Time is the data point's timestamp in milliseconds, which `syncWeight`
                    // compares against the app's own time.
                    callback?.onWeightInfo(WeightInfo(weight, time))
                } catch (e: Exception) {
                    e.printStackTrace()
                    EventHelper.logEventWithDetail(
                        context,
                        "Get weight from fit",
                        "error, " + e.message
                    )
                    callback?.onWeightInfo(WeightInfo())
                }
            }.addOnFailureListener { e ->
                Log.e(TAG, "error", e)
                EventHelper.logEventWithDetail(context, "Get weight from fit", "error, " + e.message)
                // A failed read is reported the same way as an empty one, with a default
                // `WeightInfo`.
                callback?.onWeightInfo(WeightInfo())
            }
    }

    //app主动写入GoogleFit体重数据
    @JvmStatic
    fun insertWeight(context: Context, weight: Float, time: Long, listener: SyncListener?) {
        //先检查weight是否有效
        if (weight <= 0) {
            // Zero or negative weights stop here without calling the listener.
            Log.d(TAG, "app的体重为$weight, 无效数据，终止写入fit")
            return
        }

        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (!FitPrefs.isConnected(context) || account == null) {
            // Not connected or no account: returns silently, and the listener is never called.
            return
        }

        try {
            Log.d(TAG, "将app的体重数据写入GoogleFit，weight = $weight, time = $time")
            EventHelper.logEventWithDetail(context, "Insert weight to fit", "start")
            // Start and end are both `time`, so the point is an instant rather than a span.
            val dataSet = buildWeightDataSet(context, DataType.TYPE_WEIGHT, weight, time, time)
            Fitness.getHistoryClient(context, account)
                .insertData(dataSet)
                .addOnSuccessListener {
                    Log.d(
                        TAG, "weight = " + weight + ", time = " + SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            LocaleProvider.getCurrentLocale()
                        ).format(
                            Date(time)
                        ) + ", " + "数据插入成功！"
                    )
                    EventHelper.logEventWithDetail(context, "Insert weight to fit", "success")
                    // The listener is notified only on success; both failure paths below only log.
                    listener?.onSuccess()
                }.addOnFailureListener { e ->
                    Log.e(TAG, "error", e)
                    EventHelper.logEventWithDetail(
                        context,
                        "Insert weight to fit",
                        "error, " + e.message
                    )
                }
        } catch (e: Exception) {
            Log.e(TAG, "error", e)
            EventHelper.logEventWithDetail(context, "Insert weight to fit", "error, " + e.message)
        }
    }

    //比较GoogleFit和app的体重数据
    @JvmStatic
    fun syncWeight(context: Context, appWeightInfo: WeightInfo, syncListener: SyncListener) {
        // Reads the latest Fit weight, then decides the direction. If the weights are equal,
        // nothing happens. If the app's reading is newer, it is written to Fit. Otherwise, a
        // positive Fit weight is handed back to the caller.
        syncWeightFromFit(context, object : WeightInfoCallback {
            override fun onWeightInfo(weightInfo: WeightInfo) {
                // Exact float equality, so 70.0 and 70.01 count as different and go on to the time
                // comparison.
                if (appWeightInfo.weight == weightInfo.weight) {
                    Log.d(
                        TAG,
                        "app和GoogleFit的体重数据相等，无需同步，$appWeightInfo"
                    )
                } else if (appWeightInfo.time > weightInfo.time) {
                    //app的时间比GF的新，将app的体重同步到GF
                    insertWeight(context, appWeightInfo.weight, appWeightInfo.time, syncListener)
                } else if (weightInfo.weight > 0) {
                    //将GF的体重数据传给app
                    Log.d(TAG, "将GoogleFit的体重数据传给app，$weightInfo")
                    // Reached when Fit's time is the same or newer, e.g. app time 1000 and Fit
                    // time 1500. The Fit reading is delivered through `onFailure`.
                    syncListener.onFailure(weightInfo)
                }
            }
        })
    }

    @JvmStatic
    fun startWorkoutSync(context: Context, listener: WorkoutSyncListener? = null) {
        // Runs off the main thread because each insert below blocks on a latch until Fit answers.
        Thread {
            try {
                //先构建session
                var syncTime = FitPrefs.lastSyncTime(context)
                // Sorting by end time in ascending order makes the saved sync time only move
                // forward. A failure then stops at the earliest session not yet sent.
                val records = getWorkoutSessions().sortedBy { it.endTime }
                if (records.isEmpty()) {
                    Handler(
                        Looper.getMainLooper()
                    ).post(Runnable {
                        listener?.onNoData()
                    })
                    return@Thread
                }

                var hasData = false
                var success = true
                var errorMsg = ""
                for (dto in records) {
                    // Sends only sessions newer than the last sync that have a positive length.
                    // With syncTime 1000 and end times 900, 1200 and 1500, the 900 session is
                    // skipped, and the 1200 and 1500 sessions are sent in turn.
                    if (dto.endTime > syncTime && dto.endTime > dto.startTime) {
                        hasData = true
                        val title = dto.title
                        val activityName = dto.activity
                        // Falls back to the app name when the title is null or empty.
                        val sessionName =
                            if (title.isNullOrEmpty()) context.getString(R.string.app_name) else title
                        val sessionActivity =
                            if (activityName.isNullOrEmpty()) "calisthenics" else activityName
                        val session = Session.Builder()
                            .setName(sessionName)
                            .setDescription(sessionName)
                            .setIdentifier("" + dto.endTime)
                            .setActivity(sessionActivity)
                            .setStartTime(dto.startTime, TimeUnit.MILLISECONDS)
                            .setEndTime(dto.endTime, TimeUnit.MILLISECONDS)
                            .build()

                        val dataSource = DataSource.Builder()
                            .setAppPackageName(context.getPackageName())
                            .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                            .setType(DataSource.TYPE_RAW)
                            .build()

                        val dataPoint = DataPoint.builder(dataSource)
                        val dataSetBuilder =
                            DataSet.builder(dataSource)
                        // One calories point covers the whole workout, from start to end, and is
                        // attached to the session in the same insert request.
                        val ds = dataSetBuilder
                            .add(
                                dataPoint.setField(Field.FIELD_CALORIES, dto.calories.toFloat())
                                    .setTimestamp(dto.endTime, TimeUnit.MILLISECONDS)
                                    .setTimeInterval(dto.startTime, dto.endTime, TimeUnit.MILLISECONDS)
                                    .build()
                            )
                            .build()

                        val insertRequest = SessionInsertRequest.Builder()
                            .setSession(session)
                            .addDataSet(ds)
                            .build()

                        // Requests an account holding the DataType.TYPE_ACTIVITY_SEGMENT permission
                        // for the insert, not the plain signed-in account.
                        val fitnessOptions =
                            FitnessOptions.builder()
                                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                                .build()
                        val account =
                            GoogleSignIn.getAccountForExtension(context, fitnessOptions)
                        // Lets the worker wait for the completion listener. The listener writes
                        // `success` and `errorMsg`, which are read after `await` returns.
                        val latch = CountDownLatch(1)
                        Fitness.getSessionsClient(context, account)
                            .insertSession(insertRequest)
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    Log.d(
                                        TAG,
                                        "Workout insert was successful!"
                                    )
                                } else {
                                    Log.d(
                                        TAG,
                                        "Workout insert was error!",
                                        task.exception
                                    )
                                    errorMsg = task.exception?.message ?: ""
                                }
                                success = task.isSuccessful
                                latch.countDown()
                            }

                        // Blocks with no timeout until the completion listener counts down, so
                        // sessions are inserted strictly one after another.
                        latch.await()

                        if (success) {
                            Log.d(
                                TAG,
                                "$sessionName -- 同步成功 -- $dto"
                            )
                            // Saved after each session, so if a later one fails, sessions already
                            // sent are not re-sent on the next run.
                            syncTime = dto.endTime //同步成功后，设置新的同步时间
                            FitPrefs.saveLastSyncTime(
                                context,
                                syncTime
                            )
                        } else {
                            Log.d(
                                TAG,
                                "$sessionName -- 同步失败 -- $dto"
                            )
                            // Stops at the first failure; `success` stays false, and `onError`
                            // gets this session's message.
                            break
                        }
                    }
                }

                // Records existed, but none passed the filter, for example when everything is
                // already synced.
                if (!hasData) {
                    Handler(
                        Looper.getMainLooper()
                    ).post(Runnable {
                        listener?.onNoData()
                    })
                    return@Thread
                }

                if (success) {
                    Handler(
                        Looper.getMainLooper()
                    ).post(Runnable {
                        listener?.onSuccess()
                    })
                } else {
                    Handler(
                        Looper.getMainLooper()
                    ).post(Runnable {
                        listener?.onError(errorMsg)
                    })
                }
            } catch (e: Exception) {
                // Exceptions are reported to the listener. The `Error` branch below only prints
                // and never calls the listener.
                e.printStackTrace()
                Handler(
                    Looper.getMainLooper()
                ).post(Runnable {
                    listener?.onError(e.message ?: "")
                })
            } catch (e: Error) {
                e.printStackTrace()
            }
        }.start()
    }

    @JvmStatic
    fun requestWorkoutSync(context: Activity) {
        // Delegates with a null callback, so all gating and reporting happen inside
        // `syncWorkouts`.
        syncWorkouts(context, null)
    }


    @JvmStatic
    fun syncWorkouts(context: Context, callback: WorkoutSyncCallback?) {
        // Runs three gates in order: stored connection, Play services availability, and the user's
        // sync setting. Only then does it start the background sync.
        try {
            if (!FitPrefs.isConnected(context)) {
                Log.e(TAG, "当前未连接GoogleFit")
                return
            }

            // Sync also requires this check to return SUCCESS. Each failed gate returns silently.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                return
            }

            if (!FitPrefs.isSyncEnabled(context)) {
                return
            }

            // The listener methods run on the main looper because `startWorkoutSync` posts them
            // there, which is why showing a Toast here works.
            startWorkoutSync(context, object : WorkoutSyncListener {
                override fun onSuccess() {
                    EventHelper.logEventWithDetail(context, "Insert workouts to fit", "success")
                    // Publishes 0 through the shared `syncResult` holder after a successful sync.
                    ActivityResultHandler.syncResult.value = 0
                    // The toast appears only while the fetcher reports enabled, or when no fetcher
                    // is set.
                    if (isDataFetchEnabled()) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.google_fit_sync_success),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // Nothing to report when no session needed sending.
                override fun onNoData() {
                }

                override fun onError(msg: String) {
                    EventHelper.logEventWithDetail(context, "Insert workouts to fit", "error, $msg")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    private const val TAG = "GoogleFitDataManager"
}
