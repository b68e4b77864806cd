package cn.zenbedex.android.core.collect;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PackageProbeCollector {
        private static final String knownPackageOne = decryptString("", 76);
        private static final String knownPackageTwo = decryptString("", 17);
        private static final String knownPackageThree = decryptString("", 4);
        private static final String knownPackageFour = decryptString("", 0);
        private static final String knownPackageFive = decryptString("", 93);
        private static final String knownPackageSix = decryptString("", 47);
        private static final String knownPackageSeven = decryptString("", 123);
        private static final String knownPackageEight = decryptString("", 34);
        private static final String knownPackageNine = decryptString("", 85);
        private static final String knownPackageTen = decryptString("", 83);
        private static final String knownPackageEleven = decryptString("", 102);
        private static final String knownPackageTwelve = decryptString("", 121);
        private static final PackageProbeCollector INSTANCE = new PackageProbeCollector();
        private List knownPackages = null;

        public static PackageProbeCollector getInstance() {
                return INSTANCE;
        }

        private PackageProbeCollector() {
                this.knownPackages = new ArrayList();
                this.knownPackages.add(knownPackageOne);
                this.knownPackages.add(knownPackageTwo);
                this.knownPackages.add(knownPackageThree);
                this.knownPackages.add(knownPackageFour);
                this.knownPackages.add(knownPackageFive);
                this.knownPackages.add(knownPackageSix);
                this.knownPackages.add(knownPackageSeven);
                this.knownPackages.add(knownPackageEight);
                this.knownPackages.add(knownPackageNine);
                this.knownPackages.add(knownPackageTen);
                this.knownPackages.add(knownPackageEleven);
                this.knownPackages.add(knownPackageTwelve);
        }

        // Decodes a hex string, XOR-chaining each byte with the previous encoded byte
        public static String decryptString(String encoded, int seed) {
                try {
                        byte[] bytes = new byte[encoded.length() / 2];
                        char[] chars = encoded.toCharArray();
                        for (int index = 0; index < bytes.length; index++) {
                                int pos = index * 2;
                                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | ("".indexOf(chars[pos]) << 4));
                        }
                        byte key = (byte) (seed ^ 96);
                        int length = bytes.length;
                        byte first = bytes[0];
                        bytes[0] = (byte) (first ^ 38);
                        byte previous = bytes[0];
                        for (int index = 1; index < length; index++) {
                                byte current = bytes[index];
                                bytes[index] = (byte) (bytes[index] ^ previous ^ key);
                                previous = current;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(new String(bytes, ""));
                        return sb.toString();
                } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
        }

        // Returns a JSON array with the indexes of the known packages that are present
        public String collectPresentProbes(PackageManager pm) {
                JSONArray pkgArray = new JSONArray();
                List list = this.knownPackages;
                if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                                String pkg = (String) this.knownPackages.get(i);
                                if (SystemUtils.getPackageInfo(pm, pkg) != null) {
                                        pkgArray.put(i);
                                }
                        }
                }
                return pkgArray.toString();
        }
}
