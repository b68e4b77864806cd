package cn.zenbedex.android.core.device;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.zenbedex.android.core.collect.PermissionUtils;
import cn.zenbedex.android.core.payload.EventReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于SIM卡的信息
 */

public class TelephonyInfo {

    /**
     * 根据SlotId获取SIM运营商信息
     *
     * @param slotId 双卡ID 0、1
     */
    public static SimInfo getSimInfo(int slotId, Context ctx) {
        SimInfo info = null;
        Cursor c = null;

        Uri curl = Uri.parse(decodeString("", 94));
        ContentResolver cr = ctx.getContentResolver();
        try {
            c = cr.query(curl, new String[]
                            {
                                    decodeString("", 56), decodeString("", 127), decodeString("", 73),
                                    decodeString("", 95), decodeString("", 36), decodeString("", 22)
                            }, decodeString("", 108), new String[]{String.valueOf(slotId)},
                    null);
            if (c != null) {
                if (c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(decodeString("", 37)));
                    String name = c.getString(c.getColumnIndex(decodeString("", 16)));
                    String number = c.getString(c.getColumnIndex(decodeString("", 93)));
                    int prefix = c.getInt(c.getColumnIndex(decodeString("", 99)));
                    int suffix = c.getInt(c.getColumnIndex(decodeString("", 33)));
                    String operatorNumeric = (Integer.toString(prefix))
                            + String.format(decodeString("", 15), suffix);
                    if (id > 0) {
                        info = new SimInfo(id, name, number, operatorNumeric);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return info;
    }

    private final static String managerClassName = decodeString("", 14);
    private final static String serviceClassName = decodeString("", 34);

    public static final String[] telephonyKeys = {
            decodeString("", 60),
            decodeString("", 116),
            decodeString("", 42),
            decodeString("", 58),
            decodeString("", 114),
            decodeString("", 119),
            decodeString("", 35),
            decodeString("", 71),
            decodeString("", 7),
            decodeString("", 48),
            decodeString("", 92),
            decodeString("", 90),
            decodeString("", 97),
            decodeString("", 114),
            decodeString("", 15),
    };

    /**
     * 收集sim卡信息
     */
    public static Map collectMultiSimInfo(Context context, TelephonyManager tm) {
        Map infos = new HashMap();
        reflectedValueRead = false;

        //通过反射加载的管理类 收集双卡信息
        boolean complete = false;
        try {
            Class msimTmClass = Class.forName(managerClassName);
            Constructor msimTmConstructor = msimTmClass.getConstructor(Context.class);
            Object msimTmObject = msimTmConstructor.newInstance(context);

            infos = collectReflectedInfo(context, tm, msimTmObject, msimTmClass);
            if (infos.size() > 0 && reflectedValueRead) {
                complete = true;
            }
        } catch (Exception e) {
        }

        //使用TelephonyManager 收集双卡信息
        if (complete == false) {
            if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.M) && tm.getPhoneCount() == 2) {
                infos = collectReflectedInfo(context, tm, tm, tm.getClass());
                if (infos.size() > 0 && reflectedValueRead) {
                    complete = true;
                }
            }
        }

        //通过系统服务 收集双卡信息
        if (complete == false) {
            try {
                Class telephonyManagerClass = Class.forName(serviceClassName);
                Object telephonyManager = context.getSystemService(decodeString("", 39));

                if (telephonyManager == null) {
                    telephonyManager = invokeMethod(null, telephonyManagerClass, decodeString("", 48));
                }

                infos = collectReflectedInfo(context, tm, telephonyManager, telephonyManagerClass);
                if (infos.size() > 0 && reflectedValueRead) {
                    complete = true;
                }
            } catch (ClassNotFoundException e) {
            }
        }

        if (complete == false) {
            infos = collectTelephonyInfo(context, tm);
        }

        return infos;
    }

    /**
     * 收集sim卡信息,通过TelephonyManager收集
     */
    public static Map collectTelephonyInfo(Context context, TelephonyManager tm) {

        Map infos = new HashMap();

        SimInfo simInfo = getSimInfo(0, context);

        //获取设备信息
        if (PermissionUtils.hasPermission(context, "")) {
            String subscriberId = tm.getSubscriberId();
            infos.put(telephonyKeys[1], subscriberId);
            String lineNumber = tm.getLine1Number();
            infos.put(telephonyKeys[2], lineNumber);
            String deviceId = tm.getDeviceId();
            infos.put(telephonyKeys[3], deviceId);
            String voiceMailNumber = tm.getVoiceMailNumber();
            infos.put(telephonyKeys[4], voiceMailNumber);

            String sim_SerialNumber;
            if (simInfo != null) {
                sim_SerialNumber = simInfo.getSerialNumber();
            } else {
                sim_SerialNumber = tm.getSimSerialNumber();
            }

            infos.put(telephonyKeys[5], sim_SerialNumber);
        }

        // and then the network... (generalized use)
        String countryIso = tm.getNetworkCountryIso();
        infos.put(telephonyKeys[6], countryIso);

        String operatorName;
        String operatorCode;

        if (simInfo != null) {
            operatorName = simInfo.getOperatorName();
            operatorCode = simInfo.getOperatorCode();
        } else {
            operatorName = tm.getNetworkOperatorName();
            operatorCode = tm.getNetworkOperator();
        }
        infos.put(telephonyKeys[7], operatorName);
        infos.put(telephonyKeys[8], operatorCode);

        // After sim info
        int simState = tm.getSimState();
        String simOperatorName = "";
        if (simState == TelephonyManager.SIM_STATE_READY) {
            simOperatorName = tm.getSimOperatorName();
        }
        infos.put(telephonyKeys[9], simOperatorName);

        int phone_type = tm.getPhoneType();
        infos.put(telephonyKeys[10], phone_type + "");


        String networkType = String.valueOf((tm.getNetworkType()));
        infos.put(telephonyKeys[11], networkType);

        String cell = "";
        if (PermissionUtils.hasAnyPermission(context, "", "")) {
            EventReport report = new EventReport();
            try {
                if (PermissionUtils.isBelowSdk(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                    CellLocation cellLocation = tm.getCellLocation();
                    if (cellLocation != null) {
                        fillCellLocation(cellLocation, report);
                    }

                    List neighboringCellInfoList = tm.getNeighboringCellInfo();
                    if (neighboringCellInfoList != null) {
                        fillNeighboringCells(neighboringCellInfoList, report);
                    }
                } else {

                    List cellInfoList = tm.getAllCellInfo();
                    if (cellInfoList != null) {
                        fillAllCellInfo(cellInfoList, report);
                    }
                }
            } catch (Throwable e) {

            }
            cell = report.toJsonString();
        }
        infos.put(telephonyKeys[12], cell);

        return infos;
    }


    /**
     * 收集Reflected形式获取的SIM卡信息
     */
    static Map collectReflectedInfo(
            Context context, TelephonyManager tm, Object telephonyManager, Class telephonyManagerClass) {
        Map infos = new HashMap();

        Class oTelephonyManagerClz = telephonyManagerClass;
        Object oTelephonyManager = telephonyManager;

        //M及以上改为通过原始TelephonyManager获取SIM卡信息
        if (telephonyManagerClass.getName().equals(managerClassName)) {
            if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.M)) {
                oTelephonyManagerClz = tm.getClass();
                oTelephonyManager = tm;
            }
        }


        int slot0Id = 0, slot1Id = 1;
        SimInfo slot0Info = getSimInfo(0, context);
        SimInfo slot1Info = getSimInfo(1, context);

        if (slot0Info != null) {
            slot0Id = slot0Info.getSlotIndex();
        }

        if (slot1Info != null) {
            slot1Id = slot1Info.getSlotIndex();
        }
        //获取设备信息
        if (PermissionUtils.hasPermission(context, "")) {
            String subscriberId_slot0 = invokeStringMethod(oTelephonyManager,
                    oTelephonyManagerClz, telephonyKeys[1], new Class[]{int.class}, slot0Id);
            String subscriberId_slot1 = invokeStringMethod(oTelephonyManager,
                    oTelephonyManagerClz, telephonyKeys[1], new Class[]{int.class}, slot1Id);
            if (decodeString("", 0).equals(subscriberId_slot0) && decodeString("", 2).equals(subscriberId_slot1)) {
                subscriberId_slot0 = tm.getSubscriberId();
            }
            infos.put(telephonyKeys[1], joinValues(subscriberId_slot0, subscriberId_slot1));


            String lineNumber_slot0 = invokeStringMethod(oTelephonyManager,
                    oTelephonyManagerClz, telephonyKeys[2], new Class[]{int.class}, slot0Id);
            String lineNumber_slot1 = invokeStringMethod(oTelephonyManager,
                    oTelephonyManagerClz, telephonyKeys[2], new Class[]{int.class}, slot1Id);
            if (decodeString("", 119).equals(lineNumber_slot0) && decodeString("", 29).equals(lineNumber_slot1)) {
                lineNumber_slot0 = tm.getLine1Number();
            }
            infos.put(telephonyKeys[2], joinValues(lineNumber_slot0, lineNumber_slot1));


            String deviceId_slot0 = invokeStringMethod(oTelephonyManager,
                    oTelephonyManagerClz, telephonyKeys[3], new Class[]{int.class}, 0);
            String deviceId_slot1 = invokeStringMethod(oTelephonyManager,
                    oTelephonyManagerClz, telephonyKeys[3], new Class[]{int.class}, 1);
            if (decodeString("", 94).equals(deviceId_slot0) && decodeString("", 36).equals(deviceId_slot1)) {
                deviceId_slot0 = tm.getDeviceId();
            }
            infos.put(telephonyKeys[3], joinValues(deviceId_slot0, deviceId_slot1));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                String voiceMailNumber_slot0 = invokeStringMethod(oTelephonyManager,
                        oTelephonyManagerClz, telephonyKeys[4], new Class[]{int.class}, slot0Id);
                String voiceMailNumber_slot1 = invokeStringMethod(oTelephonyManager,
                        oTelephonyManagerClz, telephonyKeys[4], new Class[]{int.class}, slot1Id);
                if (decodeString("", 121).equals(voiceMailNumber_slot0) && decodeString("", 85).equals(voiceMailNumber_slot1)) {
                    voiceMailNumber_slot0 = tm.getVoiceMailNumber();
                }

                infos.put(telephonyKeys[4], joinValues(voiceMailNumber_slot0, voiceMailNumber_slot1));
            } else {
                infos.put(telephonyKeys[4], decodeString("", 84));
            }

            String sim_SerialNumber_slot0 = decodeString("", 35);
            if (slot0Info != null) {
                sim_SerialNumber_slot0 = slot0Info.getSerialNumber();
            } else {
                sim_SerialNumber_slot0 = invokeStringMethod(oTelephonyManager,
                        oTelephonyManagerClz, telephonyKeys[5], new Class[]{int.class}, slot0Id);
            }

            String sim_SerialNumber_slot1 = decodeString("", 28);
            if (slot1Info != null) {
                sim_SerialNumber_slot1 = slot1Info.getSerialNumber();
            }

            if (decodeString("", 75).equals(sim_SerialNumber_slot0) && decodeString("", 1).equals(sim_SerialNumber_slot1)) {
                sim_SerialNumber_slot0 = tm.getSimSerialNumber();
            }

            infos.put(telephonyKeys[5], joinValues(sim_SerialNumber_slot0, sim_SerialNumber_slot1));
        }

        // and then the network... (generalized use)
        String countryIso_slot0 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[6], new Class[]{int.class}, slot0Id);
        if (decodeString("", 105).equals(countryIso_slot0)) {
            countryIso_slot0 = tm.getNetworkCountryIso();
        }

        String countryIso_slot1 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[6], new Class[]{int.class}, slot1Id);

        infos.put(telephonyKeys[6], joinValues(countryIso_slot0, countryIso_slot1));

        String operatorName_slot0 = decodeString("", 113);
        if (slot0Info != null) {
            operatorName_slot0 = slot0Info.getOperatorName();
        } else {
            operatorName_slot0 = invokeStringMethod(telephonyManager,
                    telephonyManagerClass, telephonyKeys[7], new Class[]{int.class}, slot0Id);
        }

        if (decodeString("", 7).equals(operatorName_slot0)) {
            operatorName_slot0 = tm.getNetworkOperatorName();
        }

        //将默认的空置 定义为""
        String operatorName_slot1 = "";
        if (slot1Info != null) {
            operatorName_slot1 = slot1Info.getOperatorName();
        }

        infos.put(telephonyKeys[7], joinValues(operatorName_slot0, operatorName_slot1));

        String operatorCode_slot0 = decodeString("", 75);
        if (slot0Info != null) {
            operatorCode_slot0 = slot0Info.getOperatorCode();
        } else {
            operatorCode_slot0 = invokeStringMethod(telephonyManager,
                    telephonyManagerClass, telephonyKeys[8], new Class[]{int.class}, slot0Id);
        }
        if (decodeString("", 42).equals(operatorCode_slot0)) {
            operatorCode_slot0 = tm.getNetworkOperator();
        }
        //将默认的空置 定义为""
        String operatorCode_slot1 = "";

        if (slot1Info != null) {
            operatorCode_slot1 = slot1Info.getOperatorCode();
        }


        infos.put(telephonyKeys[8], joinValues(operatorCode_slot0, operatorCode_slot1));

        // After sim info
        String simOperatorName_slot0 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[9], new Class[]{int.class}, 0);
        if (decodeString("", 5).equals(simOperatorName_slot0)) {
            simOperatorName_slot0 = tm.getSimOperatorName();
        }

        String simOperatorName_slot1 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[9], new Class[]{int.class}, 1);

        infos.put(telephonyKeys[9], joinValues(simOperatorName_slot0, simOperatorName_slot1));

        String phone_type_slot0 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[10], new Class[]{int.class}, slot0Id);
        if (decodeString("", 58).equals(phone_type_slot0)) {
            phone_type_slot0 = tm.getPhoneType() + "";
        }

        String phone_type_slot1 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[10], new Class[]{int.class}, slot1Id);

        infos.put(telephonyKeys[10], joinValues(phone_type_slot0, phone_type_slot1));

        String networkType_slot0 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[11], new Class[]{int.class}, slot0Id);
        if (decodeString("", 31).equals(networkType_slot0)) {
            networkType_slot0 = String.valueOf((tm.getNetworkType()));
        }

        String networkType_slot1 = invokeStringMethod(telephonyManager,
                telephonyManagerClass, telephonyKeys[11], new Class[]{int.class}, slot1Id);

        infos.put(telephonyKeys[11], joinValues(networkType_slot0, networkType_slot1));

        String cell_slot0 = "";
        String cell_slot1 = "";
        if (PermissionUtils.hasAnyPermission(context, "", "")) {
            EventReport report_slot0 = new EventReport();
            EventReport report_slot1 = new EventReport();

            try {
                Object oCellLocations_slot0 = invokeObjectMethod(telephonyManager,
                        telephonyManagerClass, telephonyKeys[12], new Class[]{int.class}, slot0Id);

                Object oCellLocations_slot1 = invokeObjectMethod(telephonyManager,
                        telephonyManagerClass, telephonyKeys[12], new Class[]{int.class}, slot1Id);

                fillCellLocation((CellLocation) oCellLocations_slot0, report_slot0);
                fillCellLocation((CellLocation) oCellLocations_slot1, report_slot1);
            } catch (Throwable e) {
                //截取异常
            }

            try {
                Object oCellInfoList_slot0 = invokeObjectMethod(telephonyManager,
                        telephonyManagerClass, telephonyKeys[13], new Class[]{int.class}, slot0Id);
                Object oCellInfoList_slot1 = invokeObjectMethod(telephonyManager,
                        telephonyManagerClass, telephonyKeys[13], new Class[]{int.class}, slot1Id);

                fillNeighboringCells((List) oCellInfoList_slot0, report_slot0);
                fillNeighboringCells((List) oCellInfoList_slot1, report_slot1);
            } catch (Throwable e) {
                //截取异常
            }

            try {
                Object cellInfoList_slot0 = invokeObjectMethod(telephonyManager,
                        telephonyManagerClass, telephonyKeys[14], new Class[]{int.class}, slot0Id);
                Object cellInfoList_slot1 = invokeObjectMethod(telephonyManager,
                        telephonyManagerClass, telephonyKeys[14], new Class[]{int.class}, slot1Id);

                fillAllCellInfo((List) cellInfoList_slot0, report_slot0);
                fillAllCellInfo((List) cellInfoList_slot1, report_slot1);
            } catch (Throwable e) {
                //截取异常
            }

            cell_slot0 = report_slot0.toJsonString();
            cell_slot1 = report_slot1.toJsonString();

            //直接使用一般模式采集
            if (decodeString("", 21).equals(cell_slot0) && decodeString("", 30).equals(cell_slot1)) {
                List allCellInfo = tm.getAllCellInfo();
                if (allCellInfo != null) {
                    fillAllCellInfo(allCellInfo, report_slot0);
                    cell_slot0 = report_slot0.toJsonString();
                }
            }

            //再加一层验证
            if (decodeString("", 115).equals(cell_slot0) && decodeString("", 78).equals(cell_slot1)) {
                if (PermissionUtils.isBelowSdk(Build.VERSION_CODES.O)) {
                    fillCellLocation(tm.getCellLocation(), report_slot0);
                    cell_slot0 = report_slot0.toJsonString();
                }
            }
        }
        infos.put(telephonyKeys[12], joinValues(cell_slot0, cell_slot1));

        return infos;
    }

    // Set by a reflected call that returns, so a collection in which every call failed counts as incomplete.
    private static boolean reflectedValueRead;

    /**
     * 反射获取方法
     */
    private static Object invokeMethod(Object obj, Class clazz, String method) {
        Object ret;
        try {
            ret = clazz.getDeclaredMethod(method).invoke(obj);
        } catch (Throwable e) {
            ret = null;
        }
        return ret;
    }

    private static String invokeStringMethod(
            Object obj, Class clazz, String method, Class[] paramTypes, Object... params) {
        String ret;
        try {
            Method invoke = clazz.getDeclaredMethod(method, paramTypes);
            Object invoke_ret = invoke.invoke(obj, params);
            reflectedValueRead = true;

            if (invoke_ret == null) {
                return decodeString("", 122);
            } else if (invoke_ret.toString().isEmpty()) {
                return "";
            }
            ret = invoke_ret.toString();

        } catch (Throwable e) {
            ret = decodeString("", 8);
        }
        return ret;
    }


    /**
     * 反射获取方法
     */
    private static Object invokeObjectMethod(
            Object obj, Class clazz, String method, Class[] clzs, Object... params) {

        Object ret;
        try {
            ret = clazz.getDeclaredMethod(method, clzs)
                    .invoke(obj, params);
            reflectedValueRead = true;
        } catch (Throwable e) {
            ret = null;
        }
        return ret;
    }

    /**
     * 拼接数值
     */
    private static String joinValues(String value1, String value2) {
        if (value1 == null || value1.equals("")) {
            value1 = decodeString("", 116);
        }
        if (value2 == null || value2.equals("")) {
            value2 = decodeString("", 49);
        }
        return value1 + decodeString("", 58) + value2;
    }

    //读取（gsm Cdma）的基站数据
    private static void fillCellLocation(CellLocation cl, EventReport report) {
        if (cl != null) {
            if (cl instanceof GsmCellLocation) {
                final GsmCellLocation gsmCell = (GsmCellLocation) cl;
                final int[] record = new int[]{gsmCell.getLac(), gsmCell.getCid()};
                report.addCellRecord(0, record);
            } else if (cl instanceof CdmaCellLocation) {
                final CdmaCellLocation cdmaCell = (CdmaCellLocation) cl;
                final int[] record = new int[]{cdmaCell.getNetworkId(), cdmaCell.getSystemId(),
                        cdmaCell.getBaseStationId(), cdmaCell.getBaseStationLatitude(),
                        cdmaCell.getBaseStationLongitude()};
                report.addCellRecord(1, record);
            }
        }
    }


    private static void fillNeighboringCells(List neighboringCellInfoList, EventReport report) {
        if (neighboringCellInfoList != null) {
            for (Object item : neighboringCellInfoList) {
                final NeighboringCellInfo info = (NeighboringCellInfo) item;
                final int[] record = new int[]{info.getLac(), info.getCid(), info.getRssi()};
                report.addCellRecord(0, record);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void fillAllCellInfo(List cellInfoList, EventReport report) {
        if (cellInfoList != null) {
            for (Object item : cellInfoList) {
                final CellInfo cell = (CellInfo) item;

                if (cell instanceof CellInfoGsm) {
                    final CellInfoGsm gsmCell = (CellInfoGsm) cell;
                    final CellIdentityGsm identity = gsmCell.getCellIdentity();
                    final CellSignalStrengthGsm strength = gsmCell.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final int[] cidRecord = new int[]{
                                identity.getMnc(), identity.getLac(), identity.getCid(), identity.getArfcn(), identity.getBsic(),
                                strength.getDbm()};
                        report.addCellRecord(0, cidRecord);
                    } else {
                        final int[] cidRecord = new int[]{identity.getMnc(), identity.getLac(), identity.getCid(), 0, 0,
                                strength.getDbm()};
                        report.addCellRecord(0, cidRecord);
                    }


                } else if (cell instanceof CellInfoCdma) {
                    final CellInfoCdma cdmaCell = (CellInfoCdma) cell;
                    final CellIdentityCdma identity = cdmaCell.getCellIdentity();
                    final CellSignalStrengthCdma strength = cdmaCell.getCellSignalStrength();
                    final int[] cidRecord = new int[]{identity.getNetworkId(), identity.getSystemId(), identity.getBasestationId(),
                            identity.getLatitude(), identity.getLongitude(), strength.getCdmaDbm()};
                    report.addCellRecord(1, cidRecord);


                } else if (cell instanceof CellInfoLte) {
                    final CellInfoLte lteCell = (CellInfoLte) cell;

                    if (lteCell.isRegistered()) {
                        final CellIdentityLte identity = lteCell.getCellIdentity();
                        final CellSignalStrengthLte strength = lteCell.getCellSignalStrength();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            final int[] cidRecord = new int[]{identity.getMnc(), identity.getTac(), identity.getCi(), identity.getEarfcn(),
                                    identity.getPci(), strength.getDbm()};
                            report.addCellRecord(2, cidRecord);
                        } else {
                            final int[] cidRecord = new int[]{identity.getMnc(), identity.getTac(), identity.getCi(), 0, 0,
                                    strength.getDbm()};
                            report.addCellRecord(2, cidRecord);
                        }

                    }
                } else if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                    if (cell instanceof CellInfoWcdma) {
                        final CellInfoWcdma wcdmaCell = (CellInfoWcdma) cell;
                        final CellIdentityWcdma identity = wcdmaCell.getCellIdentity();
                        final CellSignalStrengthWcdma strength = wcdmaCell.getCellSignalStrength();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            final int[] cidRecord = new int[]{identity.getMnc(), identity.getLac(), identity.getCid(), identity.getUarfcn(),
                                    identity.getPsc(), strength.getDbm()};
                            report.addCellRecord(3, cidRecord);
                        } else {
                            final int[] cidRecord = new int[]{identity.getMnc(), identity.getLac(), identity.getCid(), 0, 0,
                                    strength.getDbm()};
                            report.addCellRecord(3, cidRecord);
                        }
                    }
                }
            }
        }
    }

    /**
     * 暴力手段收集
     */
    public static String getSimSerialFallback(Context context, TelephonyManager tm) {
        Class telephonyManagerClass = tm.getClass();

        if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.M)) {
            try {
                //M及以上改为通过原始TelephonyManager获取SIM卡信息
                if (telephonyManagerClass.getName().equals(managerClassName)) {
                    if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.M)) {
                        telephonyManagerClass = tm.getClass();
                    }
                }


                int slot0Id = 0, slot1Id = 1;
                SimInfo slot0Info = getSimInfo(0, context);
                SimInfo slot1Info = getSimInfo(1, context);

                if (slot0Info != null) {
                    slot0Id = slot0Info.getSlotIndex();
                }

                if (slot1Info != null) {
                    slot1Id = slot1Info.getSlotIndex();
                }

                String sim_SerialNumber_slot0 = decodeString("", 126);

                if (slot0Info != null) {
                    sim_SerialNumber_slot0 = slot0Info.getSerialNumber();
                } else {
                    sim_SerialNumber_slot0 = invokeStringMethod(tm,
                            telephonyManagerClass, telephonyKeys[5], new Class[]{int.class}, slot0Id);
                }

                String sim_SerialNumber_slot1 = decodeString("", 113);

                if (slot1Info != null) {
                    sim_SerialNumber_slot1 = slot1Info.getSerialNumber();
                }
                if (decodeString("", 48).equals(sim_SerialNumber_slot0) && decodeString("", 120).equals(sim_SerialNumber_slot1)) {
                    sim_SerialNumber_slot0 = tm.getSimSerialNumber();
                }

                return joinValues(sim_SerialNumber_slot0, sim_SerialNumber_slot1);
            } catch (Throwable e) {
                return "";
            }
        }

        return "";
    }

    public static String decodeString(String s, int salt) {
        try {
            int bl;
            int half = bl = s.length()/2;
            char chars[] = s.toCharArray();
            byte[] bytes = new byte[bl];

            for (int i = 0; i< half; i++){
                bytes[i] = ((byte) (("".indexOf(chars[i*2]) << 4) | "".indexOf(chars[1+i*2])));
            }

            byte b = (byte) (salt ^ 0x7b);

            int length = bytes.length;
            bytes[0] = ((byte) (bytes[0] ^ 0x54));
            byte b_pre = bytes[0];
            byte b_pre1 = 0;
            byte b_cur = 0;


            // 每个字节与前一个原始字节及盐值异或
            for (int i = 1; i < length; i++) {
                b_pre1 = b_pre;
                b_pre = b_cur = bytes[i];
                bytes[i] = (byte) (b_cur ^ (b_pre1 ^ b));
            }

            return new String(bytes, "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    static final String [] encodedLiterals = {
            decodeString("", 111),
            decodeString("", 96),
            decodeString("", 120),
            decodeString("", 108),
            decodeString("", 38),
            decodeString("", 107),
            decodeString("", 77),
            decodeString("", 31),
            decodeString("", 76),
            decodeString("", 116),
            decodeString("", 10),
            decodeString("", 86),
            decodeString("", 20),
            decodeString("", 64),
            decodeString("", 20),
            decodeString("", 106),
            decodeString("", 127),
            decodeString("", 88),
            decodeString("", 10)        };
}
