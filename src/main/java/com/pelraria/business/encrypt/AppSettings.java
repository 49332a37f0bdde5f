package com.pelraria.business.encrypt;

import com.house.HouseCrypto;
import com.pelraria.business.StringUtils;
import com.vinda.VindaCrypto;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置
 */
public class AppSettings {
    /**
     * 设置是否为DebugMode
     *
     * @param isDebugMode 是否为DebugMode
     */
    public static void setDebugMode(boolean isDebugMode) {
        // Only HouseCrypto receives this flag.
        HouseCrypto.setDebugMode(isDebugMode);
    }

    /**
     * 参数加密
     * PHP接口数据加密
     *
     * @param params 参数列表
     * @return 加密结果
     */
    public static String encryptPhpMap(Map<String, String> params) {
        // The PHP scheme turns the whole map into one string. The Java scheme below returns a map
        // instead.
        return HouseCrypto.encryptMap(params);
    }

    /**
     * 参数加密
     * PHP接口数据加密
     *
     * @param params 待加密参数
     * @return 加密结果
     */
    public static String encryptPhpString(String params) {
        return HouseCrypto.encryptString(params);
    }

    /**
     * 参数加密
     * 新接口数据加密Map
     *
     * @param params 待加密参数键值对
     * @return 加密结果
     */
    public static Map<String, String> encryptJavaMap(Map<String, String> params) {
        return VindaCrypto.encryptMap(params);
    }

    /**
     * 参数加密
     * 新接口数据加密String
     *
     * @param params 待加密参数
     * @return 加密结果
     */
    public static String encryptJavaString(String params) {
        return VindaCrypto.encryptString(params);
    }

    /**
     * 参数加密
     * 默认加密方法
     *
     * @param params 待加密参数
     * @return 加密结果
     */
    public static String encryptDefault(String params) {
        return encryptByType(params, "encrypt_type_php");
    }

    /**
     * 参数加密
     * 根据encryptType选择加密方法
     *
     * @param params      待加密参数
     * @param encryptType 加密方式
     * @return 加密结果
     */
    public static String encryptByType(String params, String encryptType) {
        // Null or empty falls back to PHP before the switch, because switching on a null string
        // throws. Unrecognised types also use PHP through default.
        encryptType = StringUtils.isNullOrEmpty(encryptType) ? "encrypt_type_php" : encryptType;
        switch (encryptType) {
            case "encrypt_type_java":
                return encryptJavaString(params);
            case "encrypt_type_php":
            default:
                return encryptPhpString(params);
        }
    }

    /**
     * 数据解密
     * 服务端返回数据默认按新接口(Java)方式解密
     *
     * @param data 待解密数据
     * @return 解密结果, 无法解密时为空串
     */
    public static String decrypt(String data) {
        return decrypt(data, "encrypt_type_java");
    }

    /**
     * 数据解密
     * 根据encryptType选择解密方法, 与encryptByType对应
     *
     * @param data        待解密数据
     * @param encryptType 加密方式
     * @return 解密结果, 无法解密时为空串
     */
    public static String decrypt(String data, String encryptType) {
        if (StringUtils.isNullOrEmpty(data)) {
            return "";
        }
        encryptType = StringUtils.isNullOrEmpty(encryptType) ? "encrypt_type_php" : encryptType;
        try {
            switch (encryptType) {
                case "encrypt_type_java":
                    return VindaCrypto.decryptString(data);
                case "encrypt_type_php":
                default:
                    return HouseCrypto.decryptString(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 拷贝Map
     *
     * @param map 待拷贝Map
     * @return 拷贝结果
     */
    public static Map<String, String> copyMap(Map<String, String> map) {
        // Always returns a new HashMap, never null: a null or empty input gives an empty map. The
        // copy is shallow.
        Map<String, String> ret = new HashMap<>();
        if (map != null && !map.isEmpty()) {
            ret.putAll(map);
        }
        return ret;
    }
}
