/*
 * Parses dotted IPv4 strings into unsigned 32-bit values held in a long. It applies the mask with
 * bitwise operations and formats the results back into a NetsBean.
 */
package com.ralvalor.cssp.gms.core.util;

/**
 * 子网计算：由网络地址和掩码（点分或位数）得出网络地址、第一个和最后一个可用地址
 */
public class SubnetUtil {

    public static NetsBean getNets(String networkIp, String subnetMask) {
        long ip = toLong(networkIp);
        // A mask without a dot is read as a prefix length. For /24, 0xFFFFFFFF is shifted left by
        // 8 and the low 32 bits are kept, giving 255.255.255.0.
        long mask = subnetMask.contains(".") ? toLong(subnetMask)
                : (0xFFFFFFFFL << (32 - Integer.parseInt(subnetMask.trim()))) & 0xFFFFFFFFL;
        long net = ip & mask;
        long broadcast = net | (~mask & 0xFFFFFFFFL);
        NetsBean bean = new NetsBean();
        bean.setNetIp(toIp(net));
        bean.setNetMask(toIp(mask));
        bean.setStartIP(toIp(broadcast - net > 1 ? net + 1 : net));
        bean.setEndIP(toIp(broadcast - net > 1 ? broadcast - 1 : broadcast));
        return bean;
    }

    private static long toLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("IP地址格式错误: " + ip);
        }
        long value = 0;
        for (String part : parts) {
            int b = Integer.parseInt(part);
            if (b < 0 || b > 255) {
                throw new IllegalArgumentException("IP地址格式错误: " + ip);
            }
            value = (value << 8) | b;
        }
        return value;
    }

    private static String toIp(long value) {
        return ((value >> 24) & 0xFF) + "." + ((value >> 16) & 0xFF) + "." + ((value >> 8) & 0xFF) + "." + (value & 0xFF);
    }
}
