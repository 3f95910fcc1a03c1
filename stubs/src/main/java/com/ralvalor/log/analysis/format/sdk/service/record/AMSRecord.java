// Stand-in for the maker's business-log SDK: writes each record to the "business" log.
package com.ralvalor.log.analysis.format.sdk.service.record;

public class AMSRecord {
    public static void AmsProduct(String a0, String a1, String a2, String a3) {
        RecordLog.write("AmsProduct", a0, a1, a2, a3);
    }

    public static void AmsStorage(String a0, String a1, String a2) {
        RecordLog.write("AmsStorage", a0, a1, a2);
    }

    public static void AssetChange(String a0, String a1) {
        RecordLog.write("AssetChange", a0, a1);
    }

    public static void AssetDetailImport(String a0, String a1, String a2) {
        RecordLog.write("AssetDetailImport", a0, a1, a2);
    }

    public static void AssetFormat(String a0, String a1) {
        RecordLog.write("AssetFormat", a0, a1);
    }

    public static void AssetImport(String a0, String a1) {
        RecordLog.write("AssetImport", a0, a1);
    }

    public static void BindingCard(String a0, String a1, String a2, String a3, String a4) {
        RecordLog.write("BindingCard", a0, a1, a2, a3, a4);
    }

    public static void CardChange(String a0, String a1, String a2) {
        RecordLog.write("CardChange", a0, a1, a2);
    }

    public static void CertChange(String a0, String a1) {
        RecordLog.write("CertChange", a0, a1);
    }

    public static void ChangeCE(String a0, String a1) {
        RecordLog.write("ChangeCE", a0, a1);
    }

    public static void ChangeClient(String a0, String a1, String a2) {
        RecordLog.write("ChangeClient", a0, a1, a2);
    }

    public static void ChangeClientAccount(String a0, String a1, String a2, String a3) {
        RecordLog.write("ChangeClientAccount", a0, a1, a2, a3);
    }

    public static void ChangeDict(String a0, String a1, String a2) {
        RecordLog.write("ChangeDict", a0, a1, a2);
    }

    public static void ChangePwd(String a0) {
        RecordLog.write("ChangePwd", a0);
    }

    public static void ChangeRole(String a0, String a1, String a2) {
        RecordLog.write("ChangeRole", a0, a1, a2);
    }

    public static void ChangeUser(String a0, String a1, String a2) {
        RecordLog.write("ChangeUser", a0, a1, a2);
    }

    public static void ChipActivation(String a0, String a1) {
        RecordLog.write("ChipActivation", a0, a1);
    }

    public static void Login(String a0) {
        RecordLog.write("Login", a0);
    }

    public static void Logout(String a0, String a1) {
        RecordLog.write("Logout", a0, a1);
    }
}
