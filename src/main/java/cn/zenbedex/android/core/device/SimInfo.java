package cn.zenbedex.android.core.device;

/**
 * One SIM's row of the system's SIM table.
 */
class SimInfo {
    private final int slotIndex;
    private final String operatorName;
    private final String serialNumber;
    private final String operatorCode;

    SimInfo(int slotIndex, String operatorName, String serialNumber, String operatorCode) {
        this.slotIndex = slotIndex;
        this.operatorName = operatorName;
        this.serialNumber = serialNumber;
        this.operatorCode = operatorCode;
    }

    int getSlotIndex() {
        return slotIndex;
    }

    String getOperatorName() {
        return operatorName;
    }

    String getSerialNumber() {
        return serialNumber;
    }

    String getOperatorCode() {
        return operatorCode;
    }
}
