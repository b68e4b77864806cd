package cn.zenbedex.android.core.device;

import java.util.Comparator;

/**
 * Orders ids by how often DeviceIdManager found them, most frequent first.
 */
class CountComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        int diff = (Integer) DeviceIdManager.cache.get(b) - (Integer) DeviceIdManager.cache.get(a);
        return diff != 0 ? diff : ((String) a).compareTo((String) b);
    }
}
