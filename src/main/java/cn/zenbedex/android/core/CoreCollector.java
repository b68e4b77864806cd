/*
 * Runs one device-profiling round and turns its outcome into a string for the agent's callback.
 * startCollect copies its arguments into the static CollectConfig, prepares the native helper,
 * registers sensors, gathers device data through DeviceInfoCollector and sends it with
 * ProfileRequest to a target chosen from token, fallback key, alternate token and prefix. The
 * outcome is kept in succeeded, resultReady, failureResponse and successResult, which buildResult
 * reads, so buildResult only makes sense after startCollect. Once the main try block is entered,
 * its finally counts down the latch, unregisters the sensors and passes buildResult's string to
 * FMAgent's callback, if one is set.
 */
package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.zenbedex.android.core.config.CollectConfig;
import cn.zenbedex.android.core.config.StringConfig;
import cn.zenbedex.android.core.collect.SystemUtils;
import cn.zenbedex.android.core.device.DeviceInfoCollector;
import cn.zenbedex.android.core.device.DeviceInfoUtil;
import cn.zenbedex.android.core.device.IdCache;
import cn.zenbedex.android.core.device.IdStore;
import cn.zenbedex.android.core.device.SensorCollector;
import cn.zenbedex.android.core.request.ProfileRequest;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreCollector {

    /**
     * Replaced on every startCollect; buildResult reads it on the error path, so calling
     * buildResult first would meet a null collector.
     */
    private DeviceInfoCollector deviceCollector;
    /**
     * True only when the server reply matched the success value; buildResult then embeds
     * successResult instead of the local box.
     */
    private boolean succeeded = false;
    /**
     * When false while failureResponse is non-empty, buildResult returns the server reply
     * unchanged.
     */
    private boolean resultReady = false;
    private String failureResponse = "";
    private String successResult;

    private static Context appContext;
    /**
     * Set to the call's start and reset just before the request, so elapsedTime covers the request
     * only when collection got that far.
     */
    private long profileStartTime = 0;
    private long elapsedTime = 0;
    /**
     * Public static and set when device collection begins; it is not read in this class.
     */
    public static long collectStartTime = 0;
    /**
     * Millisecond timestamp followed by a six-digit random number; it is not read in this class.
     */
    public static String requestId = "";

    public void startCollect(Context context, String env, String appKey, boolean flag,
        String token, String altToken, String fallbackKey, boolean retryFlag, boolean demoted,
        CountDownLatch countDownLatch, String prefix, int requestType, String config,
        String extraInfo, boolean useAlt) {
        final long start = System.currentTimeMillis();

        // Reset on every round so a previous round's outcome cannot leak into buildResult.
        succeeded = false;
        resultReady = false;
        failureResponse = "";
        profileStartTime = start;
        deviceCollector = DeviceInfoCollector.getInstance(context);
        CoreCollector.appContext = context;
        FMAgent.mStatus = FMAgent.STATUS_COLLECTING;
        // CollectConfig is static, so a later round overwrites every value used here and by
        // ProfileRequest.
        CollectConfig.env = env;
        CollectConfig.flag = flag;
        CollectConfig.token = token;
        CollectConfig.altToken = altToken;
        CollectConfig.fallbackKey = fallbackKey;
        CollectConfig.appKey = appKey;
        CollectConfig.retryFlag = retryFlag;
        CollectConfig.demoted = demoted;
        CollectConfig.requestType = requestType;
        CollectConfig.prefix = prefix;
        CollectConfig.extraInfo = extraInfo;
        CollectConfig.useAlt = useAlt;
        if (CoreCollector.appContext != null) {
            try {
                // If this throws, for example because the native library is not yet loaded, the
                // library is loaded and the call is retried. A second failure escapes startCollect
                // before the main try, so neither the latch nor the callback is reached.
                HelperJNI.setContext(appContext);
            } catch (Throwable e) {
                String libraryName = CoreCollector.decodeString("",119);
                System.loadLibrary(libraryName);
                HelperJNI.setContext(appContext);
            }
        }
        HelperJNI.exprot(3, 4);
        HelperJNI.exprot(4, 0);

        String result = "";
        // Old samples are cleared before the listeners are registered, so the box holds only this
        // round's readings.
        SensorCollector.clearAllSamples();
        SensorManager sm = (SensorManager) context.getSystemService("");
        SensorCollector sensorCollector = new SensorCollector();
        registerSensors(sm, sensorCollector);
        // A short-interval error left over from an earlier round is dropped before collection
        // starts.
        CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);
        LogUtil.info(CoreCollector.decodeString("",57));

        try {
            collectStartTime = System.currentTimeMillis();
            // Only the exact return value 233 lets the round continue. Any other value ends it as
            // failed with no request sent, though finally still delivers the local result.
            if (deviceCollector.collectAll() != 233) {
                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                return;
            }

            // A config string is applied only after collection succeeded and only when it is
            // non-empty.
            if (!TextUtils.isEmpty(config)) {
                deviceCollector.setConfig(config);
            }

            byte[] deviceInfoByte = deviceCollector.getDataBytes();
            if (deviceInfoByte == null) {
                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                return;
            }

            FMAgent.mStatus = FMAgent.STATUS_PROFILING;
            // This delay error is recorded before the request and removed once a reply is parsed
            // or on demotion. If the request throws, it stays and shows up in buildResult's error
            // code.
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY,
                CoreCollector.decodeString("",44));
            HashMap messageMap = new HashMap<>();
            messageMap.put(CoreCollector.decodeString("",109), CollectConfig.appKey);
            messageMap.put(CoreCollector.decodeString("",41), StringConfig.version);

            profileStartTime = System.currentTimeMillis();
            // A demoted round stops here before any network traffic and records the
            // always-demotion error.
            if (CollectConfig.demoted) {
                CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION,CoreCollector.decodeString("",51));
                CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                return;
            }

            // url is used only by the branches that send with mode 2. A null or unrecognised env
            // falls back to production, and a non-empty prefix overrides env.
            String url;
            if (TextUtils.isEmpty(CollectConfig.prefix)) {
                if (CollectConfig.env != null && CollectConfig.env.equals(FMAgent.ENV_SANDBOX)) {
                    url = StringConfig.sandboxUrl;
                } else if (CollectConfig.env != null && CollectConfig.env.equals(FMAgent.ENV_PRODUCTION)) {
                    url = StringConfig.productionUrl;
                } else {
                    url = StringConfig.productionUrl;
                }
            } else {
                url = CollectConfig.prefix + StringConfig.profilePath;
            }
            Random random = new Random();
            // nextInt gives 0 to 999998, and values below 100000 are lifted so r is always six
            // digits: 42 becomes 100042, while 999998 stays.
            int r = random.nextInt(999999);
            if(r<100000){
                r+=100000;
            }
            requestId = ""+System.currentTimeMillis()+r;
            // Routing order: a token wins and is sent with mode 1 or 0 depending on useAlt.
            // Otherwise an alternate token sends to url with mode 2, plus a second send to the
            // alternate token whose reply is discarded; the fallback key is used only when no
            // alternate token exists.
            if (CollectConfig.token != null) {
                if (CollectConfig.useAlt) {
                    result = ProfileRequest.send(CollectConfig.token, messageMap, deviceInfoByte, 1);
                } else {
                    result = ProfileRequest.send(CollectConfig.token, messageMap, deviceInfoByte, 0);
                }

                final long end = System.currentTimeMillis();

                // Timing details are logged only for debuggable apps; the last value is the total
                // time since the call began.
                if (SystemUtils.isDebuggable(appContext)) {
                    Log.i(CoreCollector.decodeString("",8),
                        CoreCollector.decodeString("",78)+
                            ProfileRequest.formatRequest(CollectConfig.token,messageMap)+
                            CoreCollector.decodeString("",54) +
                            CoreCollector.decodeString("",83) +
                            profileStartTime +
                            CoreCollector.decodeString("",45) +
                            end +
                            CoreCollector.decodeString("",70) + (end - start));
                }
            } else if (CollectConfig.fallbackKey != null && CollectConfig.altToken != null) {
                result = ProfileRequest.send(url, messageMap, deviceInfoByte, 2);
                ProfileRequest.send(CollectConfig.altToken, messageMap, deviceInfoByte, 0);
            } else if (CollectConfig.fallbackKey != null) {
                result = ProfileRequest.send(CollectConfig.fallbackKey, messageMap, deviceInfoByte, 0);
            } else if (CollectConfig.altToken != null) {
                result = ProfileRequest.send(url, messageMap, deviceInfoByte, 2);
                ProfileRequest.send(CollectConfig.altToken, messageMap, deviceInfoByte, 0);
            } else {
                result = ProfileRequest.send(url, messageMap, deviceInfoByte, 2);
            }

            if (result != null) {
                "".equals(result);
            }

            // A reply that is not a JSON object throws JSONException, which is handled below and
            // records the raw reply.
            JSONObject resultJson = new JSONObject(result);
            // Three outcomes: a success match, a second match that hands the reply back verbatim,
            // and anything else, which is recorded as a profile failure.
            if (CoreCollector.decodeString("",103).equals(resultJson.optString(CoreCollector.decodeString("",61)))) {
                succeeded = true;
                resultReady = true;
                FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;

                successResult = resultJson.getString(CoreCollector.decodeString("",123));
                String returnedToken = "";

                // A returned token is stored only when the request was sent with a token, and an
                // empty one is ignored.
                if (CollectConfig.token != null) {
                    returnedToken = resultJson.optString(CoreCollector.decodeString("",55));

                    if (!TextUtils.isEmpty(returnedToken)) {
                        IdStore.getInstance().setId(returnedToken, appContext);
                    }
                }
                // The ID cache is saved asynchronously on every successful round.
                IdCache.getInstance().saveIdAsync(appContext);

            } else if (CoreCollector.decodeString("",29).equals(resultJson.optString(CoreCollector.decodeString("",87)))){

                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                resultReady = false;
                // Because resultReady stays false, buildResult returns this stored reply instead
                // of building its own JSON.
                failureResponse = result;
            } else {
                resultReady = true;
                FMAgent.mStatus = FMAgent.STATUS_FAILED;
                CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, result);
            }
            CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
        } catch (JSONException e) {
            resultReady = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, result);
        } catch (Throwable t) {
            resultReady = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            JSONObject errorJson = CollectorError.catchErr(t);
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, errorJson);
        } finally {
            // elapsedTime is measured from the call's start when collection failed early, and from
            // just before the request otherwise.
            elapsedTime = System.currentTimeMillis() - profileStartTime;
            if (countDownLatch != null) {
                // Counted down on every path out of the try, so a thread waiting on the latch is
                // released even after a failure.
                countDownLatch.countDown();
            }

            if (sm != null) {
                // Removes the listener from every sensor it was registered on in registerSensors.
                sm.unregisterListener(sensorCollector);
            }
            FMCallback mfmCallBack = FMAgent.mfmCallBack;
            if (mfmCallBack != null) {
                // buildResult runs on this thread inside finally and may sleep 2.5 seconds before
                // the callback receives its result.
                mfmCallBack.onEvent(buildResult(context));
            }
        }
    }

    /**
     * Registers the one collector on up to six sensor types at the fastest rate, skipping sensors
     * the device lacks. An exception stops further registration silently and leaves earlier
     * listeners in place until finally removes them.
     */
    private void registerSensors(SensorManager sensorManager, SensorCollector sensorCollector) {
        if (sensorManager != null && sensorCollector != null) {
            try {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    sensorManager.registerListener(sensorCollector, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
                }

                Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                if (gravitySensor != null) {
                    sensorManager.registerListener(sensorCollector, gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (lightSensor != null) {
                    sensorManager.registerListener(sensorCollector, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (magneticField != null) {
                    sensorManager.registerListener(sensorCollector, magneticField, SensorManager.SENSOR_DELAY_FASTEST);
                }

                Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (gyroscope != null) {
                    sensorManager.registerListener(sensorCollector, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
                }

                Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (orientationSensor != null) {
                    sensorManager.registerListener(sensorCollector, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            } catch (Exception e) {
            }
        }
    }

    public String buildResult(Context appContext) {
        JSONObject result = new JSONObject();
        try {
            long now = System.currentTimeMillis();
            long sinceInit = now - FMAgent.mStartInitTime;
            // Whole days since FMAgent.mStartInitTime, rounded down: 40 hours gives 1. 86,400,000
            // fits in an int.
            int holdDay = (int) (sinceInit / (1000 * 3600 * 24));

            // After more than 15 days the agent is re-initialised and the thread waits 2.5 seconds
            // before building. From 1 to 14 days it is re-initialised after building, and at
            // exactly 15 days it is not re-initialised at all.
            if (holdDay > 15 && appContext != null)  {
                FMAgent.initWithOptions(appContext, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                Thread.sleep(2500L);
            }
            result.put(CoreCollector.decodeString("",110), StringConfig.encodedFirst);
            result.put(CoreCollector.decodeString("",32), StringConfig.version);
            result.put(CoreCollector.decodeString("",103), DeviceInfoUtil.getAppVersionId(appContext));
            result.put(CoreCollector.decodeString("",89),elapsedTime);
            result.put(CoreCollector.decodeString("",106),sinceInit);

            // This pass-through returns the raw server reply, not Base64, so callers receive two
            // different formats.
            if (!resultReady && !TextUtils.isEmpty(failureResponse)) {
                return failureResponse;
            }

            if (succeeded) {

                result.put(CoreCollector.decodeString("",81), successResult);
                String overlimitJsonStr = result.toString();

                // On success the JSON with the server result is Base64-encoded without line
                // breaks, using the charset named by the decoded string.
                String encodeToken = Base64.encodeToString(overlimitJsonStr.getBytes(CoreCollector.decodeString("",82)), Base64.NO_WRAP);
                if (holdDay >= 1 && holdDay < 15 && appContext != null) {
                    FMAgent.initWithOptions(appContext, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                }

                LogUtil.info(CoreCollector.decodeString("",52));
                return encodeToken;
            }

            // On the error path the local box for the current request type is sent along with the
            // error code and a detail string built natively. If the native call throws, a fixed
            // fallback text is used.
            String box = deviceCollector.getDataString(CollectConfig.requestType);

            String errorCode = CollectorError.getErrorCode();
            String errorMessage = CollectorError.getErrorMsg();
            JSONObject errorJson = new JSONObject();

            String errorDetail = "";
            try {
                errorDetail = HelperJNI.err0r(errorCode, errorMessage);
            } catch (Throwable t) {
                errorDetail = CoreCollector.decodeString("",105);
            }

            errorJson.put(CoreCollector.decodeString("",104), errorCode);
            errorJson.put(CoreCollector.decodeString("",64),  errorDetail);
            result.put(CoreCollector.decodeString("",8), errorJson);
            result.put(CoreCollector.decodeString("",43), box);

            // The assembled JSON goes through BoxUtil.limitBox with the request type before it is
            // encoded.
            String overlimitJsonStr = BoxUtil.limitBox(result, CollectConfig.requestType);
            String encodeToken = Base64.encodeToString(overlimitJsonStr.getBytes(CoreCollector.decodeString("",82)),
                Base64.NO_WRAP);

            if (holdDay >= 1 && holdDay < 15 && appContext != null) {
                FMAgent.initWithOptions(appContext, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
            }

            LogUtil.info(CoreCollector.decodeString("",52));
            return encodeToken;
        } catch (Throwable t) {
            // Any throwable returns catchErr's JSON as plain text rather than Base64.
            return  CollectorError.catchErr(t).toString();
        }
    }

    /**
     * Turns an encoded string and an integer key into text. Each pair of characters becomes one
     * byte, its high nibble being the first character's index in sHex and its low nibble the
     * second's; an odd final character is dropped. The first byte is XORed with 0x6f. Each later
     * byte is XORed with the mask t ^ 0x22 (for t = 8, that is 0x2A) and with a chain value: the
     * decoded first byte, then each byte as it was before decoding. Any exception prints a stack
     * trace and returns null.
     */
    public static String decodeString(String string, int t) {
        try {
            int len = string.length() / 2;
            char[] stringEt = string.toCharArray();
            byte[] ret = new byte[len];
            String sHex = "";
            for (int i = 0; i < len; i++) {
                ret[i] =
                    (byte)(sHex.indexOf(stringEt[(2 * i)]) << 4
                        | sHex.indexOf(stringEt[(2 * i + 1)]));
            }

            byte s = (byte)(t ^ 0x22);
            int n = ret.length;
            byte c = (byte)(ret[0] ^ 0x6f);
            ret[0] = c;
            for (int i = 1; i < n; i++) {
                byte m = c;
                c = ret[i];
                ret[i] = (byte)(ret[i] ^ m ^ s);
            }

            return new String(ret, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
