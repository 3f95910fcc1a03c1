/*
 * Validates batches of asset data (spreadsheet rows, certificate sets and synchronised production
 * items) and passes the rows that survive to AssetManagerBusiness for saving. For several
 * operations it then sends an EcssMessage naming the affected card numbers. Each public entry
 * point creates empty failure collections and hands them, with the input, to a private filter. The
 * filter removes failing rows from the caller's list or map in successive stages: blank and
 * required checks, then in-file duplicates, then database lookups. The entry point then turns the
 * failure collections into an ImportResultBean or a list of failure maps, and because removal
 * happens in place, the input collection ends up holding only the successful rows. Apart from the
 * logger and its injected collaborators, the class keeps no state between calls.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.business.AssetManagerBusiness;
import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetImportMsg;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetOrderImportMsg;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.assetmanager.utils.AMSLogRecord;
import com.ralvalor.cssp.ams.assetmanager.utils.Constants;
import com.ralvalor.cssp.ams.cardactivate.business.IActivateCollectBusiness;
import com.ralvalor.cssp.ams.core.sc.EcssMessage;
import com.ralvalor.cssp.ams.customer.business.IOrderBusiness;
import com.ralvalor.cssp.ams.customer.util.CertUtil;
import com.ralvalor.cssp.ams.system.business.IDicBusiness;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.cssp.u8db.ams.service.IU8AmsInfoService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AssetManagerServiceImpl implements IAssetManagerService {
    /**
     * Remote reference obtained through DefaultServiceRefer when the object is built, not injected
     * by Spring. checkSaveProducts uses it only to load the map of order codes, and only when a
     * batch contains an item whose orderOrigin is the fixed department text.
     */
    private IU8AmsInfoService u8AmsInfoService = DefaultServiceRefer.getServiceRefer(IU8AmsInfoService.class);

    private Logger logger = LoggerFactory.getLogger(AssetManagerServiceImpl.class);

    /**
     * Performs every database read and write used below. The filters in this class only decide
     * which rows reach it, and they read its answers as maps or lists of identifiers.
     */
    @Autowired
    private AssetManagerBusiness assetManagerBusiness;

    /**
     * Used by the activation change operations to expand an order name into its card numbers and
     * to check that order names exist.
     */
    @Autowired
    private IOrderBusiness orderBusiness;

    /**
     * Source of the dictionary entries that LoadOrderOrigin turns into the order-origin name to
     * numeric code map.
     */
    @Autowired
    private IDicBusiness dicBusiness;

    /**
     * Updates per-customer activation statistics after noticeActivedCard has saved the activation
     * logs.
     */
    @Autowired
    private IActivateCollectBusiness activateCollectBusiness;

    /**
     * Filters a certificate-change batch keyed by card number. Each failing card is removed from
     * datas and recorded with value 1 in a failure map, and the cards that pass every stage are
     * appended to cardNoList. The stages run in order: four certificates per card, the four
     * required type and algorithm codes, serials unique within the batch, serials not yet stored,
     * the asset exists, and the asset already has certificates. Each stage runs only while cards
     * remain, so an empty map makes no database calls.
     */
    private void dataFilterCertChange(Map<String, List<CertBean>> datas, List<String> cardNoList, Map<String, Integer> repetitionFail, Map<String, Integer> repetitionDataFail, Map<String, Integer> numberFail, Map<String, Integer> algorithmFail, Map<String, Integer> unExistsAssetFail, Map<String, Integer> unExistsCertFail, int type) {
        List<String> algTypeList = getAlgType();
        Map<String, List<CertBean>> datasCopy = new HashMap<String, List<CertBean>>();
        datasCopy.putAll(datas);
        // Maps each certificate serial seen so far to the card that first carried it. It serves
        // both the in-batch duplicate check and, through its key set, the list of serials sent to
        // the database.
        Map<String, String> tempSn = new HashMap<String, String>();
        // Cards that passed the count check and have not failed since. It is passed to the two
        // asset queries so they only receive candidate cards, and each later stage removes its
        // failures from it.
        Map<String, Integer> tempIdentity = new HashMap<String, Integer>();
        // Cards found with a repeated serial. They are collected here and removed from datas only
        // after the scan ends.
        Map<String, Integer> local = new HashMap<String, Integer>();
        Map<String, Integer> cardNoExists = new HashMap<String, Integer>();
        List<String> tempAlgType = null;
        List<CertBean> certList = null;
        CertBean certBean = null;
        String certSn = null;
        String tempCardNo = null;
        // Stage one: the certificate count.
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                certList = datas.get(cardNo);
                // A missing list or any size other than 4 fails the card. For example, a card with
                // three certificates goes to numberFail and takes no further part.
                if (certList == null || (certList != null && certList.size() != 4)) {
                    numberFail.put(cardNo, 1);
                } else {
                    tempIdentity.put(cardNo, 1);
                }
            }
            if (!numberFail.isEmpty()) {
                // Removal happens after the scan because removing from datas while iterating its
                // keySet would break the iteration with a ConcurrentModificationException.
                for (String cardNo : numberFail.keySet()) {
                    datas.remove(cardNo);
                }
            }
        }
        // Stage two: every card must cover all four codes returned by getAlgType.
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                certList = datas.get(cardNo);
                tempAlgType = new ArrayList<String>();
                for (int i = 0; i < certList.size(); i++) {
                    certBean = certList.get(i);
                    // Concatenates the certificate type and the CA algorithm as text, so type 1
                    // with algorithm 2 gives "12".
                    tempAlgType.add(certBean.getCertType() + "" + certBean.getCaAlg());
                }
                // With exactly four certificates and four distinct required codes, passing means
                // that each of 11, 12, 21 and 22 appears once. A card with codes 11, 11, 21, 22
                // fails because 12 is missing.
                if (!tempAlgType.containsAll(algTypeList)) {
                    algorithmFail.put(cardNo, 1);
                }
            }
            if (!algorithmFail.isEmpty()) {
                for (String cardNo : algorithmFail.keySet()) {
                    tempIdentity.remove(cardNo);
                    datas.remove(cardNo);
                }
            }
        }
        // Stage three: serial numbers must be unique across the whole batch.
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                certList = datas.get(cardNo);
                for (int i = 0; i < certList.size(); i++) {
                    certBean = certList.get(i);
                    certSn = certBean.getSn();
                    // The first serial already claimed by an earlier card marks this card as a
                    // duplicate and ends its scan. Serials added for this card before the break
                    // stay in tempSn.
                    if (null != tempSn.get(certSn)) {
                        repetitionFail.put(cardNo, 1);
                        local.put(cardNo, 1);
                        break;
                    } else {
                        tempSn.put(certSn, cardNo);
                    }
                }
            }
            if (!local.isEmpty()) {
                for (String cardNo : local.keySet()) {
                    tempIdentity.remove(cardNo);
                    datas.remove(cardNo);
                }
            }
        }
        // Stage four: serials already stored. All serials recorded in tempSn are sent to the
        // database in one call.
        if (!datas.isEmpty()) {
            List<String> snList = assetManagerBusiness.checkCertSnExist(new ArrayList<String>(tempSn.keySet()));
            for (String sn : snList) {
                // Each serial the database reports fails the card that first carried it, found
                // through tempSn.
                tempCardNo = tempSn.get(sn);
                repetitionDataFail.put(tempCardNo, 1);
                tempIdentity.remove(tempCardNo);
                datas.remove(tempCardNo);
            }
        }

        if (!datas.isEmpty()) {
            // Stage five: the lookup below uses the lower-cased card number, so the returned map
            // is read as keyed in lower case. A null map fails every remaining card.
            Map<String, Integer> tempExistsAsset = assetManagerBusiness.queryAssetForMap(tempIdentity);
            for (String cardNo : datas.keySet()) {
                if (tempExistsAsset == null || null == tempExistsAsset.get(cardNo.toLowerCase())) {
                    unExistsAssetFail.put(cardNo, 1);
                }
            }
            if (!unExistsAssetFail.isEmpty()) {
                for (String cardNo : unExistsAssetFail.keySet()) {
                    tempIdentity.remove(cardNo);
                    datas.remove(cardNo);
                }
            }
        }

        if (!datas.isEmpty()) {
            // Stage six: a card survives only if queryAssetCertForMap reports certificates for it.
            // The survivors are the cards that importAssetCerts updates and announces.
            cardNoExists = assetManagerBusiness.queryAssetCertForMap(tempIdentity);
            for (String cardNo : datas.keySet()) {
                if (cardNoExists == null || null == cardNoExists.get(cardNo.toLowerCase())) {
                    unExistsCertFail.put(cardNo, 1);
                } else {
                    cardNoList.add(cardNo);
                }
            }
            if (!unExistsCertFail.isEmpty()) {
                for (String cardNo : unExistsCertFail.keySet()) {
                    tempIdentity.remove(cardNo);
                    datas.remove(cardNo);
                }
            }
        }
    }

    /**
     * Runs dataFilterCertChange on the batch with type 7, saves the surviving certificates with
     * updateCerts, and announces the surviving card numbers on the certChange topic. updateCerts
     * is called even when no card survived, but the message is sent only when cardNoList is
     * non-empty. If sending fails, the error is logged and rethrown as a RuntimeException, after
     * the update call has already been made.
     */
    public ImportResultBean importAssetCerts(Map<String, List<CertBean>> datas) {
        Map<String, Integer> repetitionFail = new HashMap<String, Integer>();
        Map<String, Integer> repetitionDataFail = new HashMap<String, Integer>();
        Map<String, Integer> numberFail = new HashMap<String, Integer>();
        Map<String, Integer> algorithmFail = new HashMap<String, Integer>();
        Map<String, Integer> unExistsAssetFail = new HashMap<String, Integer>();
        Map<String, Integer> unExistsCertFail = new HashMap<String, Integer>();
        List<String> cardNoList = new ArrayList<String>();
        dataFilterCertChange(datas, cardNoList, repetitionFail, repetitionDataFail, numberFail, algorithmFail, unExistsAssetFail, unExistsCertFail, 7);
        // Sum of the six failure map sizes. For example, two cards with three certificates and one
        // card with a wrong algorithm give a failure count of 3.
        int failureCount = repetitionFail.size() + repetitionDataFail.size() + numberFail.size() + algorithmFail.size() + unExistsAssetFail.size() + unExistsCertFail.size();
        assetManagerBusiness.updateCerts(datas, cardNoList);
        if (!cardNoList.isEmpty()) {
            // The message carries the list of surviving card numbers as collected by the filter,
            // in the case they were written in the batch.
            try {
                EcssMessage ecssMessage = new EcssMessage("certChange", cardNoList);
                ecssMessage.sendMessage();
            } catch (Exception e) {
                logger.error("证书变更时发送消息异常.", e);
                throw new RuntimeException("证书变更时发送消息异常.");
            }
        }
        // Messages are grouped by failure kind in the same order as the detail array built below.
        // Within a group, the order follows the map's key iteration.
        List<AssetImportMsg> failResult = createCertFailureMsg(repetitionFail, "证书与文件中数据重复");
        failResult.addAll(createCertFailureMsg(repetitionDataFail, "证书与数据库中数据重复"));
        failResult.addAll(createCertFailureMsg(numberFail, "资产证书个数非法"));
        failResult.addAll(createCertFailureMsg(algorithmFail, "资产证书算法类型非法"));
        failResult.addAll(createCertFailureMsg(unExistsAssetFail, "资产不存在"));
        failResult.addAll(createCertFailureMsg(unExistsCertFail, "资产证书不存在"));
        ImportResultBean resultBean = new ImportResultBean();
        // datas has been narrowed in place by the filter, so its size is the number of cards
        // passed to the update.
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsMsg(failResult);
        // Detail positions: file duplicates, database duplicates, wrong count, wrong algorithms,
        // missing asset, missing certificates.
        resultBean.setDetail(new Integer[]{repetitionFail.size(), repetitionDataFail.size(), numberFail.size(), algorithmFail.size(), unExistsAssetFail.size(), unExistsCertFail.size()});
        return resultBean;
    }

    /**
     * Validates spreadsheet rows for the asset kind selected by type through dataFilter, then
     * saves the surviving rows with saveMobiles together with the key maps and order maps that
     * dataFilter filled. status and failureName are passed through to saveMobiles along with the
     * success and failure counts. Each row is a String[] whose column 0 is the card number and
     * whose last element appears as the source row number in failure messages.
     */
    public ImportResultBean importAsset(List<String[]> datas, String failureName, int type, boolean status) {
        List<String[]> requiredFail = new ArrayList<String[]>();
        List<String[]> repetitionFail = new ArrayList<String[]>();
        List<String[]> repetitionDataFail = new ArrayList<String[]>();
        List<String[]> unExistsChipFail = new ArrayList<String[]>();
        List<String[]> templetIllegalFail = new ArrayList<String[]>();
        List<String[]> unExistsCertFail = new ArrayList<String[]>();
        List<String[]> orderExceptionFail = new ArrayList<String[]>();
        List<String[]> algorithmTypeFail = new ArrayList<String[]>();
        // Surviving rows keyed by lower-cased column 0. dataFilter adds entries as rows pass the
        // first checks and removes them as later checks fail.
        Map<String, String[]> temp = new HashMap<String, String[]>();
        // For types 1 and 2, surviving rows keyed by column 2 exactly as written.
        Map<String, String[]> tempUsbKey = new HashMap<String, String[]>();
        // Lower-cased card number mapped to the order-type prefix found in the order text. Filled
        // for types 6 and 9.
        Map<String, String> orderTypeMap = new HashMap<String, String>();
        // These three maps hold, for each order name, the project, activation state and customer
        // taken from the file. dataFilter fills them for types 6 and 9, and saveMobiles reads
        // them.
        Map<String, String> correctOrderProjectMap = new HashMap<String, String>();
        Map<String, String> correctOrderStateMap = new HashMap<String, String>();
        Map<String, String> correctOrderCustomerMap = new HashMap<String, String>();

        dataFilter(datas, temp, tempUsbKey, requiredFail, repetitionFail, repetitionDataFail, unExistsChipFail, templetIllegalFail, unExistsCertFail, algorithmTypeFail, orderExceptionFail,
                orderTypeMap, type, correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap);
        // Sum of all eight failure lists. The same lists, in the same order, feed the messages and
        // the detail array below.
        int failureCount = requiredFail.size() + repetitionFail.size() + repetitionDataFail.size() + unExistsChipFail.size() + templetIllegalFail.size() + unExistsCertFail.size() + orderExceptionFail.size() + algorithmTypeFail.size();
        // failureName is kept only when at least one row failed. Otherwise saveMobiles receives an
        // empty name.
        failureName = failureCount > 0 ? failureName : "";
        // If no rows are left after filtering, nothing is saved, but a result is still built with
        // a success count of zero.
        if (datas != null && !datas.isEmpty()) {
            assetManagerBusiness.saveMobiles(datas, temp, tempUsbKey, type, status, failureName, datas.size(), failureCount, correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap,
                    orderTypeMap);
        }
        // Failure messages follow the fixed category order that the detail array also uses. Each
        // message carries column 0 of the row and its last element.
        List<AssetImportMsg> failResult = createFailureMsg(requiredFail, "必填项为空", type);
        failResult.addAll(createFailureMsg(repetitionFail, "excel数据重复", type));
        failResult.addAll(createFailureMsg(repetitionDataFail, "数据库数据重复", type));
        failResult.addAll(createFailureMsg(unExistsChipFail, "数据库对应的芯片资产不存在", type));
        failResult.addAll(createFailureMsg(templetIllegalFail, "模板数据不合法", type));
        failResult.addAll(createFailureMsg(unExistsCertFail, "资产不存在证书信息", type));
        failResult.addAll(createFailureMsg(orderExceptionFail, "项目名称或客户名称不合法", type));
        failResult.addAll(createFailureMsg(algorithmTypeFail, "公私钥算法类型或保护保护密钥加密私钥算法类型错误", type));

        ImportResultBean resultBean = new ImportResultBean();
        // The filter shrank datas in place, so its remaining size is the number of rows saved.
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsMsg(failResult);
        // Detail positions: required, file duplicate, database duplicate, missing chip, template,
        // missing certificate, order exception, algorithm type.
        resultBean.setDetail(new Integer[]{requiredFail.size(), repetitionFail.size(), repetitionDataFail.size(), unExistsChipFail.size(), templetIllegalFail.size(), unExistsCertFail.size(),
                orderExceptionFail.size(), algorithmTypeFail.size()});
        return resultBean;
    }

    /**
     * Central row filter for importAsset. The first pass applies per-type blank and
     * required-column rules and an in-file duplicate check on lower-cased column 0. Types 6 and 9
     * then parse and cross-check the order text, and types 1, 2 and 8 check further columns for
     * uniqueness within the file. Finally, a per-type set of database lookups runs. Each failing
     * row goes to a failure list and is removed from datas, and most stages also drop its keys
     * from temp and the other key maps, so that those maps describe surviving rows when
     * importAsset saves.
     */
    private void dataFilter(List<String[]> datas, Map<String, String[]> temp, Map<String, String[]> tempUsbKey, List<String[]> requiredFail, List<String[]> repetitionFail,
                            List<String[]> repetitionDataFail, List<String[]> unExistsChipFail, List<String[]> templetIllegalFail, List<String[]> unExistsCertFail,
                            List<String[]> algorithmTypeFail, List<String[]> orderExceptionFail, Map<String, String> orderTypeMap,
                            int type, Map<String, String> correctOrderProjectMap, Map<String, String> correctOrderStateMap, Map<String, String> correctOrderCustomerMap) {
        // For type 8, surviving rows keyed by column 1 exactly as written.
        Map<String, String[]> tempUid = new HashMap<String, String[]>();
        // For types 1 and 2, surviving rows keyed by column 6 exactly as written.
        Map<String, String[]> tempSn = new HashMap<String, String[]>();
        // For types 1 and 2, surviving rows keyed by column 5 exactly as written.
        Map<String, String[]> tempImei = new HashMap<String, String[]>();
        // Rows blank in every checked column. They are treated as empty spreadsheet lines and
        // dropped without counting as failures.
        List<String[]> tempDelete = new ArrayList<String[]>();
        Map<String, Integer> tempExistsChip = new HashMap<String, Integer>();
        Map<String, Integer> tempExistsCert = new HashMap<String, Integer>();
        // Order names whose rows disagree on project, activation state or customer. In the second
        // pass, every row of such an order fails.
        Map<String, Integer> errorOrderMap = new HashMap<String, Integer>();
        // Set of keys already seen in the current uniqueness pass. It is cleared before each new
        // column is checked.
        Map<String, Integer> local = new HashMap<String, Integer>();
        // Each row is classified once: dropped as empty, failed as required, failed on a
        // type-specific rule, or kept as the first row for its card number.
        for (String[] item : datas) {
            switch (type) {
                case 1:
                case 2:
                    // Types 1 and 2 read columns 0 to 7. A row with all eight blank counts as an
                    // empty line.
                    if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1]) && StringUtils.isBlank(item[2]) && StringUtils.isBlank(item[3])
                            && StringUtils.isBlank(item[4]) && StringUtils.isBlank(item[5]) && StringUtils.isBlank(item[6]) && StringUtils.isBlank(item[7])) {
                        tempDelete.add(item);
                    } else if (StringUtils.isBlank(item[0]) || StringUtils.isBlank(item[5]) || StringUtils.isBlank(item[6]) || StringUtils.isBlank(item[7])) {
                        requiredFail.add(item);
                    } else {
                        // If column 2 is filled but column 3 is blank, the row breaks the template
                        // rule. It fails before the duplicate check, so it never claims its card
                        // number and a later row with the same number can still be kept.
                        if (StringUtils.isNotBlank(item[2]) && StringUtils.isBlank(item[3])) {
                            templetIllegalFail.add(item);
                        } else if (null == local.get(item[0].toLowerCase())) {
                            local.put(item[0].toLowerCase(), 1);
                            temp.put(item[0].toLowerCase(), item);
                        } else {
                            repetitionFail.add(item);
                        }
                    }
                    break;
                case 4:
                case 5:
                    // Types 4 and 5 read columns 0 and 1 and require only column 0.
                    if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1])) {
                        tempDelete.add(item);
                    } else if (StringUtils.isBlank(item[0])) {
                        requiredFail.add(item);
                    } else {
                        if (null == local.get(item[0].toLowerCase())) {
                            local.put(item[0].toLowerCase(), 1);
                            temp.put(item[0].toLowerCase(), item);
                        } else {
                            repetitionFail.add(item);
                        }
                    }
                    break;
                case 6:
                    // Type 6 requires all of columns 0 to 5. Column 4 holds the order text and
                    // column 5 the customer.
                    if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1]) && StringUtils.isBlank(item[2]) && StringUtils.isBlank(item[3]) && StringUtils.isBlank(item[4])
                            && StringUtils.isBlank(item[5])) {
                        tempDelete.add(item);
                    } else if (StringUtils.isBlank(item[0]) || StringUtils.isBlank(item[1]) || StringUtils.isBlank(item[2]) || StringUtils.isBlank(item[3]) || StringUtils.isBlank(item[4])
                            || StringUtils.isBlank(item[5])) {
                        requiredFail.add(item);
                    } else {
                        if (null == local.get(item[0].toLowerCase())) {
                            local.put(item[0].toLowerCase(), 1);
                            temp.put(item[0].toLowerCase(), item);
                        } else {
                            repetitionFail.add(item);
                        }
                    }
                    break;
                case 8:
                    // Type 8 requires columns 0 to 2.
                    if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1]) && StringUtils.isBlank(item[2])) {
                        tempDelete.add(item);
                    } else if (StringUtils.isBlank(item[0]) || StringUtils.isBlank(item[1]) || StringUtils.isBlank(item[2])) {
                        requiredFail.add(item);
                    } else {
                        if (null == local.get(item[0].toLowerCase())) {
                            local.put(item[0].toLowerCase(), 1);
                            temp.put(item[0].toLowerCase(), item);
                        } else {
                            repetitionFail.add(item);
                        }
                    }
                    break;
                case 9:
                    // Type 9 requires all of columns 0 to 10. Columns 8 and 9 hold algorithm names
                    // that are converted below.
                    if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1]) && StringUtils.isBlank(item[2]) && StringUtils.isBlank(item[3]) && StringUtils.isBlank(item[4])
                            && StringUtils.isBlank(item[5]) && StringUtils.isBlank(item[6]) && StringUtils.isBlank(item[7]) && StringUtils.isBlank(item[8]) && StringUtils.isBlank(item[9])
                            && StringUtils.isBlank(item[10])) {
                        tempDelete.add(item);
                    } else if (StringUtils.isBlank(item[0]) || StringUtils.isBlank(item[1]) || StringUtils.isBlank(item[2]) || StringUtils.isBlank(item[3]) || StringUtils.isBlank(item[4])
                            || StringUtils.isBlank(item[5]) || StringUtils.isBlank(item[6]) || StringUtils.isBlank(item[7]) || StringUtils.isBlank(item[8]) || StringUtils.isBlank(item[9])
                            || StringUtils.isBlank(item[10])) {
                        requiredFail.add(item);
                    } else {
                        // BakcardCondition converts the trimmed text of columns 8 and 9 into
                        // integer codes. A null code means the text was not recognised, and the
                        // row fails as an algorithm type error.
                        BakcardCondition condition = new BakcardCondition();
                        condition.setBkeyPariAlg(item[8].trim());
                        condition.setEncBkeyAlg(item[9].trim());
                        if (condition.getBkeyPariAlgInt() == null || condition.getEncBkeyAlgInt() == null) {
                            algorithmTypeFail.add(item);
                        } else {
                            // The row is rewritten in place with the numeric codes. Everything
                            // after the filter, including saveMobiles, therefore sees numbers in
                            // columns 8 and 9 rather than the original names.
                            item[8] = condition.getBkeyPariAlgInt().toString();
                            item[9] = condition.getEncBkeyAlgInt().toString();
                            if (null == local.get(item[0].toLowerCase())) {
                                local.put(item[0].toLowerCase(), 1);
                                temp.put(item[0].toLowerCase(), item);
                            } else {
                                repetitionFail.add(item);
                            }
                        }
                    }
                    break;
                case 10:
                    // Type 10 keys on column 0 alone, and a blank column 0 drops the row.
                    if (StringUtils.isBlank(item[0])) {
                        tempDelete.add(item);
                    } else if (StringUtils.isBlank(item[0])) {
                        requiredFail.add(item);
                    } else {
                        if (null == local.get(item[0].toLowerCase())) {
                            local.put(item[0].toLowerCase(), 1);
                            temp.put(item[0].toLowerCase(), item);
                        } else {
                            repetitionFail.add(item);
                        }
                    }
                    break;
                default:
                    // Other types only dedupe on column 0. They assume it is non-null, because
                    // toLowerCase is called on it directly.
                    if (null == local.get(item[0].toLowerCase())) {
                        local.put(item[0].toLowerCase(), 1);
                        temp.put(item[0].toLowerCase(), item);
                    } else {
                        repetitionFail.add(item);
                    }
                    break;
            }


        }

        // String[] does not override equals, so removeAll compares by identity. It drops exactly
        // the row objects collected above and keeps other rows with equal contents.
        datas.removeAll(tempDelete);
        datas.removeAll(requiredFail);
        datas.removeAll(repetitionFail);
        datas.removeAll(templetIllegalFail);
        datas.removeAll(algorithmTypeFail);

        // Type 6 order text in column 4 has four parts in sequence: a known order-type prefix, an
        // order name whose length CUSTOMER_ORDER_TYPE gives for that prefix, the project name, and
        // then '&' followed by an activation state that must be a key of ACTIVE_TYPE.
        if (type == 6) {
            for (String[] item : datas) {
                String orderType = checkOrderByName(item[4].trim());
                // The text must be longer than the prefix plus the order-name length plus
                // ORDER_ACTIVE_STATE_LENGTH, which keeps the order-name substring below in range.
                // An unknown prefix short-circuits the test, so the length lookup is never unboxed
                // from null.
                if (StringUtils.isBlank(orderType) || item[4].trim().length() <= orderType.length() + Constants.CUSTOMER_ORDER_TYPE.get(orderType) + Constants
                        .ORDER_ACTIVE_STATE_LENGTH) {
                    orderExceptionFail.add(item);
                    continue;
                }

                Integer activeIndex = item[4].trim().indexOf("&");
                // A missing '&', or a state after it that is not listed in ACTIVE_TYPE, fails the
                // row.
                if (activeIndex < 0 || null == Constants.ACTIVE_TYPE.get(item[4].trim().substring(activeIndex + 1))) {
                    orderExceptionFail.add(item);
                    continue;
                }

                Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
                // Example: if prefix "X" maps to length 4, the text "XABCDproj&1" gives order name
                // "ABCD" (characters 1 to 4), project "proj" (up to the '&' at index 9) and state
                // "1".
                String orderName = item[4].trim().substring(orderType.length(), orderType.length() + orderTypeLen);
                String activeState = item[4].trim().substring(item[4].trim().indexOf("&") + 1);
                String projectName = item[4].trim().substring(orderType.length() + orderTypeLen, item[4].trim().indexOf("&"));
                String customerName = item[5].trim();

                // The first row of an order fixes its project. A later row whose project differs,
                // ignoring case, marks the whole order as conflicting. The state and customer
                // blocks below follow the same rule.
                if (StringUtils.isNotBlank(correctOrderProjectMap.get(orderName))) {
                    if (!(correctOrderProjectMap.get(orderName)).equalsIgnoreCase(projectName)) {
                        errorOrderMap.put(orderName, 1);
                    }
                } else {
                    correctOrderProjectMap.put(orderName, projectName);
                }

                if (StringUtils.isNotBlank(correctOrderStateMap.get(orderName))) {
                    if (!(correctOrderStateMap.get(orderName)).equalsIgnoreCase(activeState)) {
                        errorOrderMap.put(orderName, 1);
                    }
                } else {
                    correctOrderStateMap.put(orderName, activeState);
                }

                if (StringUtils.isNotBlank(correctOrderCustomerMap.get(orderName))) {
                    if (!(correctOrderCustomerMap.get(orderName)).equalsIgnoreCase(customerName)) {
                        errorOrderMap.put(orderName, 1);
                    }
                } else {
                    correctOrderCustomerMap.put(orderName, customerName);
                }

                // Remembered per card so the later passes can cut the text again without searching
                // for the prefix.
                orderTypeMap.put(item[0].toLowerCase(), orderType);

            }

            // Format failures are removed before the maps are rebuilt. The maps are cleared
            // because the first pass stored whatever the first row of a later-conflicting order
            // said.
            datas.removeAll(orderExceptionFail);
            correctOrderProjectMap.clear();
            correctOrderStateMap.clear();
            correctOrderCustomerMap.clear();

            // Second pass: every row of a conflicting order fails, including the first row that
            // seeded the maps. The maps are then refilled from the surviving rows only.
            for (String[] item : datas) {
                String orderType = orderTypeMap.get(item[0].toLowerCase());
                Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
                String orderName = item[4].trim().substring(orderType.length(), orderType.length() + orderTypeLen);
                String activeState = item[4].trim().substring(item[4].trim().indexOf("&") + 1);
                String projectName = item[4].trim().substring(orderType.length() + orderTypeLen, item[4].trim().indexOf("&"));
                String customerName = item[5].trim();

                if (null != errorOrderMap.get(orderName)) {
                    orderExceptionFail.add(item);
                    temp.remove(item[0].toLowerCase());
                    continue;
                }

                correctOrderProjectMap.put(orderName, projectName);
                correctOrderStateMap.put(orderName, activeState);
                correctOrderCustomerMap.put(orderName, customerName);

            }

            // Removes the rows that failed in the second pass. orderExceptionFail still holds the
            // earlier format failures, which are already gone from datas.
            datas.removeAll(orderExceptionFail);

        }

        // Type 9 applies the same two-pass order parsing, reading the order text from column 1 and
        // the customer from column 2. The card number stays in column 0.
        if (type == 9) {
            for (String[] item : datas) {
                String orderType = checkOrderByName(item[1].trim());
                if (StringUtils.isBlank(orderType) || item[1].trim().length() <= orderType.length() + Constants.CUSTOMER_ORDER_TYPE.get(orderType) + Constants
                        .ORDER_ACTIVE_STATE_LENGTH) {
                    orderExceptionFail.add(item);
                    continue;
                }

                Integer activeIndex = item[1].trim().indexOf("&");
                if (activeIndex < 0 || null == Constants.ACTIVE_TYPE.get(item[1].trim().substring(activeIndex + 1))) {
                    orderExceptionFail.add(item);
                    continue;
                }

                Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
                String orderName = item[1].trim().substring(orderType.length(), orderType.length() + orderTypeLen);
                String activeState = item[1].trim().substring(item[1].trim().indexOf("&") + 1);
                String projectName = item[1].trim().substring(orderType.length() + orderTypeLen, item[1].trim().indexOf("&"));
                String customerName = item[2].trim();

                if (StringUtils.isNotBlank(correctOrderProjectMap.get(orderName))) {
                    if (!(correctOrderProjectMap.get(orderName)).equalsIgnoreCase(projectName)) {
                        errorOrderMap.put(orderName, 1);
                    }
                } else {
                    correctOrderProjectMap.put(orderName, projectName);
                }

                if (StringUtils.isNotBlank(correctOrderStateMap.get(orderName))) {
                    if (!(correctOrderStateMap.get(orderName)).equalsIgnoreCase(activeState)) {
                        errorOrderMap.put(orderName, 1);
                    }
                } else {
                    correctOrderStateMap.put(orderName, activeState);
                }

                if (StringUtils.isNotBlank(correctOrderCustomerMap.get(orderName))) {
                    if (!(correctOrderCustomerMap.get(orderName)).equalsIgnoreCase(customerName)) {
                        errorOrderMap.put(orderName, 1);
                    }
                } else {
                    correctOrderCustomerMap.put(orderName, customerName);
                }

                orderTypeMap.put(item[0].toLowerCase(), orderType);

            }

            datas.removeAll(orderExceptionFail);
            correctOrderProjectMap.clear();
            correctOrderStateMap.clear();
            correctOrderCustomerMap.clear();

            for (String[] item : datas) {
                String orderType = orderTypeMap.get(item[0].toLowerCase());
                Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
                String orderName = item[1].trim().substring(orderType.length(), orderType.length() + orderTypeLen);
                String activeState = item[1].trim().substring(item[1].trim().indexOf("&") + 1);
                String projectName = item[1].trim().substring(orderType.length() + orderTypeLen, item[1].trim().indexOf("&"));
                String customerName = item[2].trim();

                if (null != errorOrderMap.get(orderName)) {
                    orderExceptionFail.add(item);
                    temp.remove(item[0].toLowerCase());
                    continue;
                }

                correctOrderProjectMap.put(orderName, projectName);
                correctOrderStateMap.put(orderName, activeState);
                correctOrderCustomerMap.put(orderName, customerName);

            }

            datas.removeAll(orderExceptionFail);

        }

        // Types 1 and 2 then require columns 2, 6 and 5 each to be unique within the file, checked
        // in that order. Each pass removes its duplicates before the next one starts, so a row
        // fails at most once here.
        if (type == 1 || type == 2) {
            local.clear();
            for (String[] item : datas) {
                if (StringUtils.isNotBlank(item[2])) {
                    // Column 2 is optional. When present, it must be new in the file and must not
                    // equal the row's own column 0, ignoring case.
                    if (null == local.get(item[2].toLowerCase()) && !item[0].equalsIgnoreCase(item[2])) {
                        local.put(item[2].toLowerCase(), 1);
                        tempUsbKey.put(item[2], item);
                    } else {
                        repetitionFail.add(item);
                        temp.remove(item[0].toLowerCase());
                    }
                }
            }

            datas.removeAll(repetitionFail);
            local.clear();
            for (String[] item : datas) {
                // Column 6 is required, so every row takes part. The first occurrence is kept in
                // tempSn, and a duplicate also gives up its column 2 key.
                if (null == local.get(item[6].toLowerCase())) {
                    local.put(item[6].toLowerCase(), 1);
                    tempSn.put(item[6], item);
                } else {
                    repetitionFail.add(item);
                    temp.remove(item[0].toLowerCase());
                    tempUsbKey.remove(item[2]);
                }
            }

            datas.removeAll(repetitionFail);
            local.clear();
            for (String[] item : datas) {
                // Column 5 follows the same rule, with first occurrences kept in tempImei. A
                // duplicate also removes its own column 2 entry.
                if (null == local.get(item[5].toLowerCase())) {
                    local.put(item[5].toLowerCase(), 1);
                    tempImei.put(item[5], item);
                } else {
                    repetitionFail.add(item);
                    temp.remove(item[0].toLowerCase());
                    tempUsbKey.remove(item[2]);
                }
            }

            datas.removeAll(repetitionFail);
        }

        // Type 8 also requires column 1 to be unique in the file. First occurrences are kept in
        // tempUid for the later checkUidExist call.
        if (type == 8) {
            local.clear();
            for (String[] item : datas) {
                if (null == local.get(item[1].toLowerCase())) {
                    local.put(item[1].toLowerCase(), 1);
                    tempUid.put(item[1], item);
                } else {
                    repetitionFail.add(item);
                    temp.remove(item[0].toLowerCase());
                }
            }
            datas.removeAll(repetitionFail);
        }

        // Database stage. It is skipped entirely when nothing survived the in-file checks.
        if (!datas.isEmpty()) {
            List<String> repetitionList = null;
            String[] tempData = null;
            switch (type) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 10:
                    // For types 1 and 2, each failure below also removes the row's keys from
                    // tempSn, tempImei and tempUsbKey, so those maps stay limited to surviving
                    // rows for the later queries and the save.
                    Boolean isMobile = (type == 1 || type == 2) ? true : false;
                    // Every surviving card number must exist as a chip asset, looked up in lower
                    // case. A null map fails every row.
                    tempExistsChip = assetManagerBusiness.queryAssetChip(new ArrayList<String>(temp.keySet()));
                    for (String[] item : datas) {
                        if (tempExistsChip == null || null == tempExistsChip.get(item[0].toLowerCase())) {
                            tempData = temp.get(item[0].toLowerCase());
                            unExistsChipFail.add(item);
                            temp.remove(item[0].toLowerCase());
                            if (isMobile) {
                                tempSn.remove(item[6]);
                                tempImei.remove(item[5]);
                                tempUsbKey.remove(item[2]);
                            }
                        }
                    }

                    datas.removeAll(unExistsChipFail);

                    if (!datas.isEmpty()) {
                        // Card numbers reported by checkAssetUnChipExist fail as already stored.
                        // The returned identifiers are lower-cased before the temp lookup.
                        repetitionList = assetManagerBusiness.checkAssetUnChipExist(new ArrayList<String>(temp.keySet()));
                        for (String identify : repetitionList) {
                            tempData = temp.get(identify.toLowerCase());
                            repetitionDataFail.add(tempData);
                            // datas is changed while looping over repetitionList rather than over
                            // datas, so the iteration is not disturbed.
                            datas.remove(tempData);
                            temp.remove(identify.toLowerCase());
                            if (isMobile) {
                                tempSn.remove(tempData[6]);
                                tempImei.remove(tempData[5]);
                                tempUsbKey.remove(tempData[2]);
                            }
                        }

                        datas.removeAll(repetitionDataFail);

                    }

                    if (!datas.isEmpty()) {
                        // The card must also have certificate records. A card missing from the
                        // returned map, or a null map, fails the row.
                        tempExistsCert = assetManagerBusiness.queryAssetCert(new ArrayList<String>(temp.keySet()));

                        for (String[] item : datas) {
                            if (tempExistsCert == null || null == tempExistsCert.get(item[0].toLowerCase())) {
                                tempData = temp.get(item[0].toLowerCase());
                                unExistsCertFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                if (isMobile) {
                                    tempSn.remove(item[6]);
                                    tempImei.remove(item[5]);
                                    tempUsbKey.remove(item[2]);
                                }
                            }
                        }

                        datas.removeAll(unExistsCertFail);
                    }

                    if (isMobile) {
                        // Column 2 values must themselves exist as chip assets. Only rows that
                        // have a column 2 value are checked, looked up in lower case.
                        if (!datas.isEmpty() && !tempUsbKey.isEmpty()) {
                            tempExistsChip = assetManagerBusiness.queryAssetChip(new ArrayList<String>(tempUsbKey.keySet()));
                            for (String[] item : datas) {
                                if (StringUtils.isNotBlank(item[2]) && (tempExistsChip == null || null == tempExistsChip.get(item[2].toLowerCase()))) {
                                    tempData = temp.get(item[0].toLowerCase());
                                    unExistsChipFail.add(item);
                                    temp.remove(item[0].toLowerCase());
                                    tempSn.remove(item[6]);
                                    tempUsbKey.remove(item[2]);
                                    tempImei.remove(tempData[5]);
                                }
                            }

                            datas.removeAll(unExistsChipFail);
                        }

                        if (!datas.isEmpty() && !tempUsbKey.isEmpty()) {
                            // A column 2 value reported by checkAssetUnChipExist fails its row.
                            // The identifier is looked up in tempUsbKey exactly as returned.
                            repetitionList = assetManagerBusiness.checkAssetUnChipExist(new ArrayList<String>(tempUsbKey.keySet()));
                            for (String identify : repetitionList) {
                                tempData = tempUsbKey.get(identify);
                                repetitionDataFail.add(tempData);
                                datas.remove(tempData);
                                temp.remove(tempData[0].toLowerCase());
                                tempSn.remove(tempData[6]);
                                tempUsbKey.remove(tempData[2]);
                                tempImei.remove(tempData[5]);
                            }
                        }

                        if (!datas.isEmpty()) {
                            // Column 6 values already stored as mobile serials fail their rows.
                            List<String> snList = assetManagerBusiness.checkMobileSnExist(new ArrayList<String>(tempSn.keySet()));
                            for (String sn : snList) {
                                tempData = tempSn.get(sn);
                                repetitionDataFail.add(tempData);
                                datas.remove(tempData);
                                temp.remove(tempData[0].toLowerCase());
                                tempUsbKey.remove(tempData[2]);
                                tempImei.remove(tempData[5]);
                            }
                        }

                        if (!datas.isEmpty()) {
                            // Column 5 values already stored fail their rows.
                            List<String> imeiList = assetManagerBusiness.checkMobileImeiExist(new ArrayList<String>(tempImei.keySet()));
                            for (String imei : imeiList) {
                                tempData = tempImei.get(imei);
                                repetitionDataFail.add(tempData);
                                datas.remove(tempData);
                                temp.remove(tempData[0].toLowerCase());
                                tempUsbKey.remove(tempData[2]);
                            }
                        }
                    }

                    break;
                case 6:
                    // Type 6: card numbers already stored fail. Each returned identifier is used
                    // in temp unchanged, so a match requires it to be in lower case.
                    repetitionList = assetManagerBusiness.checkAssetExist(new ArrayList<String>(temp.keySet()));
                    for (String identify : repetitionList) {
                        tempData = temp.get(identify);
                        repetitionDataFail.add(tempData);
                        datas.remove(tempData);
                        temp.remove(identify);
                    }

                    if (!datas.isEmpty()) {
                        // A type 6 card must have certificate records, checked in the same way as
                        // for the chip types.
                        tempExistsCert = assetManagerBusiness.queryAssetCert(new ArrayList<String>(temp.keySet()));
                        for (String[] item : datas) {
                            if (tempExistsCert == null || null == tempExistsCert.get(item[0].toLowerCase())) {
                                tempData = temp.get(item[0].toLowerCase());
                                unExistsCertFail.add(item);
                                temp.remove(item[0].toLowerCase());
                            }
                        }

                        datas.removeAll(unExistsCertFail);
                    }

                    Map<String, String> orderProjectMap = new HashMap<String, String>();
                    Map<String, String> orderActiveMap = new HashMap<String, String>();
                    Map<String, String> orderCustomerMap = new HashMap<String, String>();
                    if (!datas.isEmpty()) {
                        // Loads the stored project and activation state for every order name taken
                        // from the file, filling the two maps passed in. The next call fills the
                        // stored customer map.
                        assetManagerBusiness.queryOrderProject(new ArrayList<String>(correctOrderProjectMap.keySet()), orderProjectMap, orderActiveMap);
                        assetManagerBusiness.queryOrderCustomer(new ArrayList<String>(correctOrderProjectMap.keySet()), orderCustomerMap);
                        for (String[] item : datas) {
                            String orderType = orderTypeMap.get(item[0].toLowerCase());
                            Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
                            String orderName = item[4].trim().substring(orderType.length(), orderType.length() + orderTypeLen);
                            String projectName = item[4].trim().substring(orderType.length() + orderTypeLen, item[4].trim().indexOf("&"));
                            // A row fails only when the database has a value for its order and
                            // that value differs from the file, ignoring case. The order is then
                            // removed from the correct* maps, so later rows of the same order
                            // compare against null and also fail whenever the database has a value
                            // for them.
                            if (orderProjectMap != null && null != orderProjectMap.get(orderName) && !(orderProjectMap.get(orderName)).equalsIgnoreCase(correctOrderProjectMap.get(orderName))) {
                                tempData = temp.get(item[0].toLowerCase());
                                orderExceptionFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                correctOrderCustomerMap.remove(orderName);
                                correctOrderProjectMap.remove(orderName);
                                correctOrderStateMap.remove(orderName);
                            } else if (orderActiveMap != null && null != orderActiveMap.get(orderName) && !(orderActiveMap.get(orderName)).equalsIgnoreCase(correctOrderStateMap.get
                                    (orderName))) {
                                tempData = temp.get(item[0].toLowerCase());
                                orderExceptionFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                correctOrderCustomerMap.remove(orderName);
                                correctOrderProjectMap.remove(orderName);
                                correctOrderStateMap.remove(orderName);
                            } else if (orderCustomerMap != null && null != orderCustomerMap.get(orderName) && !(orderCustomerMap.get(orderName)).equalsIgnoreCase(correctOrderCustomerMap.get
                                    (orderName))) {
                                tempData = temp.get(item[0].toLowerCase());
                                orderExceptionFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                correctOrderProjectMap.remove(orderName);
                                correctOrderStateMap.remove(orderName);
                                correctOrderCustomerMap.remove(orderName);
                            }
                        }

                        datas.removeAll(orderExceptionFail);
                    }

                    break;
                case 8:
                    // Type 8: cards that checkUnLockExist reports fail first. Column 1 values that
                    // checkUidExist reports fail next.
                    repetitionList = assetManagerBusiness.checkUnLockExist(new ArrayList<String>(temp.keySet()));
                    for (String identify : repetitionList) {
                        tempData = temp.get(identify.toLowerCase());
                        repetitionDataFail.add(tempData);
                        datas.remove(tempData);
                        temp.remove(identify.toLowerCase());
                        tempUid.remove(tempData[1]);
                    }

                    if (!datas.isEmpty()) {
                        List<String> relationList = assetManagerBusiness.checkUidExist(new ArrayList<String>(tempUid.keySet()));
                        for (String uid : relationList) {
                            tempData = tempUid.get(uid);
                            repetitionDataFail.add(tempData);
                            datas.remove(tempData);
                            temp.remove(tempData[0].toLowerCase());
                        }
                    }
                    break;
                case 9:
                    // Type 9: card numbers already known as backup cards fail. Order consistency
                    // against the database is then checked on column 1, as for type 6.
                    repetitionList = assetManagerBusiness.checkBakcardExist(new ArrayList<String>(temp.keySet()));
                    for (String identify : repetitionList) {
                        tempData = temp.get(identify);
                        repetitionDataFail.add(tempData);
                        datas.remove(tempData);
                        temp.remove(identify);
                    }

                    Map<String, String> orderProjecBakcardtMap = new HashMap<String, String>();
                    Map<String, String> orderActiveBakcardMap = new HashMap<String, String>();
                    Map<String, String> bakcardOrderCustomerMap = new HashMap<String, String>();
                    if (!datas.isEmpty()) {
                        assetManagerBusiness.queryOrderProject(new ArrayList<String>(correctOrderProjectMap.keySet()), orderProjecBakcardtMap, orderActiveBakcardMap);
                        assetManagerBusiness.queryOrderCustomer(new ArrayList<String>(correctOrderProjectMap.keySet()), bakcardOrderCustomerMap);
                        for (String[] item : datas) {
                            String orderType = orderTypeMap.get(item[0].toLowerCase());
                            Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
                            String orderName = item[1].trim().substring(orderType.length(), orderType.length() + orderTypeLen);
                            String projectName = item[1].trim().substring(orderType.length() + orderTypeLen, item[1].trim().indexOf("&"));
                            if (orderProjecBakcardtMap != null && null != orderProjecBakcardtMap.get(orderName) && !(orderProjecBakcardtMap.get(orderName)).equalsIgnoreCase(correctOrderProjectMap.get
                                    (orderName))) {
                                tempData = temp.get(item[0].toLowerCase());
                                orderExceptionFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                correctOrderProjectMap.remove(orderName);
                                correctOrderStateMap.remove(orderName);
                            } else if (orderActiveBakcardMap != null && null != orderActiveBakcardMap.get(orderName) && !(orderActiveBakcardMap.get(orderName)).equalsIgnoreCase
                                    (correctOrderStateMap.get(orderName))) {
                                tempData = temp.get(item[0].toLowerCase());
                                orderExceptionFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                correctOrderProjectMap.remove(orderName);
                                correctOrderStateMap.remove(orderName);
                            } else if (bakcardOrderCustomerMap != null && null != bakcardOrderCustomerMap.get(orderName) && !(bakcardOrderCustomerMap.get(orderName)).equalsIgnoreCase
                                    (correctOrderCustomerMap.get(orderName))) {
                                tempData = temp.get(item[0].toLowerCase());
                                orderExceptionFail.add(item);
                                temp.remove(item[0].toLowerCase());
                                correctOrderProjectMap.remove(orderName);
                                correctOrderStateMap.remove(orderName);
                                correctOrderCustomerMap.remove(orderName);
                            }
                        }

                        datas.removeAll(orderExceptionFail);
                    }

                    break;
            }
        }
    }

    /**
     * Returns the first CUSTOMER_ORDER_TYPE key, in the map's iteration order, that the
     * upper-cased text starts with, or null when none matches. Only keys written in upper case can
     * match, while the file text may be in any case.
     */
    private String checkOrderByName(String projectName) {
        for (String orderType : Constants.CUSTOMER_ORDER_TYPE.keySet()) {
            if (projectName.toUpperCase().startsWith(orderType)) {
                return orderType;
            }
        }

        return null;
    }

    /**
     * Builds one message per failed row. The card number comes from column 0, and the row's last
     * element is appended after the description as the source row number. An empty failure list
     * gives an empty result list, which the callers then extend.
     */
    private List<AssetImportMsg> createFailureMsg(List<String[]> failDatas, String desc, int type) {
        List<AssetImportMsg> result = new ArrayList<AssetImportMsg>();
        AssetImportMsg failure = null;
        int index;
        index = 0;
        for (String[] item : failDatas) {
            failure = new AssetImportMsg();
            failure.setCardNo(item[index]);
            failure.setFailMessage(desc + "，对应源文件行号：" + item[item.length - 1]);
            result.add(failure);
        }
        return result;
    }

    /**
     * Works like createFailureMsg but also records column 1 as the order name, for the activation
     * change rows where column 1 holds an order.
     */
    private List<AssetOrderImportMsg> createAOFailureMsg(List<String[]> failDatas, String desc, int type) {
        List<AssetOrderImportMsg> result = new ArrayList<AssetOrderImportMsg>();
        AssetOrderImportMsg failure = null;
        int index;
        index = 0;
        int orderIndex = 1;
        for (String[] item : failDatas) {
            failure = new AssetOrderImportMsg();
            failure.setCardNo(item[index]);
            failure.setOrderName(item[orderIndex]);
            failure.setFailMessage(desc + "，对应源文件行号：" + item[item.length - 1]);
            result.add(failure);
        }
        return result;
    }

    /**
     * Produces one message per key of the failure map. There are no row numbers, because
     * certificate batches are keyed by card number rather than by spreadsheet row.
     */
    private List<AssetImportMsg> createCertFailureMsg(Map<String, Integer> failDatas, String desc) {
        List<AssetImportMsg> result = new ArrayList<AssetImportMsg>();
        AssetImportMsg failure = null;
        for (String cardNo : failDatas.keySet()) {
            failure = new AssetImportMsg();
            failure.setCardNo(cardNo);
            failure.setFailMessage(desc);
            result.add(failure);
        }
        return result;
    }

    /**
     * Filter for importCert. It runs the same count, algorithm, in-batch serial and stored-serial
     * stages as dataFilterCertChange, then removes cards that already have certificates and
     * classifies them. If the file's serials include every stored serial, the card is a database
     * duplicate; otherwise it is reported as needing a certificate change.
     */
    private void dataFilterCert(Map<String, List<CertBean>> datas, Map<String, Integer> repetitionFail, Map<String, Integer> repetitionDataFail, Map<String, Integer> numberFail, Map<String, Integer> algorithmFail, Map<String, Integer> certChangeFail, int type) {
        List<String> algTypeList = getAlgType();
        // Snapshot taken before any removal. The last stage needs the file certificates of cards
        // that have already been removed from datas.
        Map<String, List<CertBean>> datasCopy = new HashMap<String, List<CertBean>>();
        datasCopy.putAll(datas);
        Map<String, String> tempSn = new HashMap<String, String>();
        Map<String, Integer> local = new HashMap<String, Integer>();
        List<String> cardNoList = new ArrayList<String>();
        List<String> cardNoExistsList = new ArrayList<String>();
        List<String> tempAlgType = null;
        List<CertBean> certList = null;
        CertBean certBean = null;
        String certSn = null;
        String tempCardNo = null;
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                certList = datas.get(cardNo);
                if (certList == null || (certList != null && certList.size() != 4)) {
                    numberFail.put(cardNo, 1);
                }
            }
            if (!numberFail.isEmpty()) {
                for (String cardNo : numberFail.keySet()) {
                    datas.remove(cardNo);
                }
            }
        }
        // The algorithm stage matches dataFilterCertChange: all four codes from getAlgType must
        // appear.
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                certList = datas.get(cardNo);
                tempAlgType = new ArrayList<String>();
                for (int i = 0; i < certList.size(); i++) {
                    certBean = certList.get(i);
                    tempAlgType.add(certBean.getCertType() + "" + certBean.getCaAlg());
                }
                if (!tempAlgType.containsAll(algTypeList)) {
                    algorithmFail.put(cardNo, 1);
                }
            }
            if (!algorithmFail.isEmpty()) {
                for (String cardNo : algorithmFail.keySet()) {
                    datas.remove(cardNo);
                }
            }
        }
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                certList = datas.get(cardNo);
                for (int i = 0; i < certList.size(); i++) {
                    certBean = certList.get(i);
                    certSn = certBean.getSn();
                    // The first serial already claimed by an earlier card fails this card and ends
                    // its scan.
                    if (null != tempSn.get(certSn)) {
                        repetitionFail.put(cardNo, 1);
                        local.put(cardNo, 1);
                        break;
                    } else {
                        tempSn.put(certSn, cardNo);
                    }
                }
            }
            if (!local.isEmpty()) {
                for (String cardNo : local.keySet()) {
                    datas.remove(cardNo);
                }
            }
        }
        if (!datas.isEmpty()) {
            // Every serial in tempSn is checked against the store. Each hit fails the card that
            // first carried that serial.
            List<String> snList = assetManagerBusiness.checkCertSnExist(new ArrayList<String>(tempSn.keySet()));
            for (String sn : snList) {
                tempCardNo = tempSn.get(sn);
                repetitionDataFail.put(tempCardNo, 1);
                datas.remove(tempCardNo);
            }
        }
        if (!datas.isEmpty()) {
            for (String cardNo : datas.keySet()) {
                cardNoList.add(cardNo);
            }
            // checkCertExist returns the cards that already have stored certificates. They leave
            // datas here and are classified below instead of being saved.
            cardNoExistsList = assetManagerBusiness.checkCertExist(cardNoList);
            for (String cardNo : cardNoExistsList) {
                datas.remove(cardNo);
            }
        }
        if (!cardNoExistsList.isEmpty()) {
            Map<String, List<String>> existDatas = new HashMap<String, List<String>>();
            List<String> certBeanExistList = null;
            // Groups the stored serials by card number, creating each card's list the first time
            // that card is seen.
            List<CertBean> certExistList = assetManagerBusiness.getCertSnExist(cardNoExistsList);
            for (int i = 0; i < certExistList.size(); i++) {
                CertBean cert = certExistList.get(i);
                String cardNoExist = cert.getCardNo();
                if (null == existDatas.get(cardNoExist)) {
                    certBeanExistList = new ArrayList<String>();
                } else {
                    certBeanExistList = existDatas.get(cardNoExist);
                }
                certBeanExistList.add(cert.getSn());
                existDatas.put(cardNoExist, certBeanExistList);
            }

            if (!existDatas.isEmpty()) {
                for (String cardNo : existDatas.keySet()) {
                    // Example: stored serials {a, b} with file serials {a, b, c, d} count as a
                    // duplicate. Stored serials {a, e} count as a change request, because e is not
                    // in the file.
                    List<CertBean> tempCert = datasCopy.get(cardNo);
                    List<String> snList = new ArrayList<String>();
                    for (int i = 0; i < tempCert.size(); i++) {
                        snList.add(tempCert.get(i).getSn());
                    }
                    if (snList.containsAll(existDatas.get(cardNo))) {
                        repetitionDataFail.put(cardNo, 1);
                    } else {
                        certChangeFail.put(cardNo, 1);
                    }
                }
            }
        }
    }

    /**
     * Returns a fresh list of the four codes that each card's certificates must cover, in the same
     * certType plus caAlg concatenation the filters build.
     */
    private List<String> getAlgType() {
        List<String> certAlg = new ArrayList<String>();
        certAlg.add("11");
        certAlg.add("12");
        certAlg.add("21");
        certAlg.add("22");
        return certAlg;
    }

    /**
     * Runs dataFilterCert, saves the remaining cards with saveCert even when none remain, and
     * announces them on the assetImport topic. type and status are passed to saveCert along with
     * the counts, and failureName is blanked when nothing failed. If sending fails, the error is
     * logged and rethrown as a RuntimeException after the save call.
     */
    public ImportResultBean importCert(Map<String, List<CertBean>> datas, String failureName, int type, boolean status) {
        Map<String, Integer> repetitionFail = new HashMap<String, Integer>();
        Map<String, Integer> repetitionDataFail = new HashMap<String, Integer>();
        Map<String, Integer> numberFail = new HashMap<String, Integer>();
        Map<String, Integer> algorithmFail = new HashMap<String, Integer>();
        Map<String, Integer> certChangeFail = new HashMap<String, Integer>();

        dataFilterCert(datas, repetitionFail, repetitionDataFail, numberFail, algorithmFail, certChangeFail, type);
        int failureCount = repetitionFail.size() + repetitionDataFail.size() + numberFail.size() + algorithmFail.size() + certChangeFail.size();
        failureName = failureCount > 0 ? failureName : "";
        assetManagerBusiness.saveCert(datas, type, status, failureName, datas.size(), failureCount);

        if (!datas.isEmpty()) {
            try {
                // The message carries the card-number key set of the filtered map, in the case the
                // batch used.
                EcssMessage ecssMessage = new EcssMessage("assetImport", datas.keySet());
                ecssMessage.sendMessage();
            } catch (Exception e) {
                logger.error("资产导入时发送SC主题异常.", e);
                throw new RuntimeException("资产导入时发送SC主题异常.");
            }
        }

        List<AssetImportMsg> failResult = createCertFailureMsg(repetitionFail, "证书与文件中数据重复");
        failResult.addAll(createCertFailureMsg(repetitionDataFail, "证书与数据库中数据重复"));
        failResult.addAll(createCertFailureMsg(numberFail, "资产证书个数非法"));
        failResult.addAll(createCertFailureMsg(algorithmFail, "资产证书算法类型非法"));
        failResult.addAll(createCertFailureMsg(certChangeFail, "资产证书需变更"));
        ImportResultBean resultBean = new ImportResultBean();
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsMsg(failResult);
        // Detail positions: file duplicates, database duplicates, wrong count, wrong algorithms,
        // change needed.
        resultBean.setDetail(new Integer[]{repetitionFail.size(), repetitionDataFail.size(), numberFail.size(), algorithmFail.size(), certChangeFail.size()});
        return resultBean;
    }


    /**
     * Single-item version of the order consistency check, used by checkSyncProject. It cuts the
     * order name, state and project out of the text and records them as the first values for that
     * order. On the first mismatch, it marks the order in errorOrderMap and returns without
     * touching the remaining maps. The caller must have validated the format, because the
     * substrings assume a known prefix, enough length and an '&'.
     */
    private void assembleOrderMap(String orderType, String projectName, String customerName, Map<String, String> correctOrderProjectMap, Map<String, String> correctOrderStateMap, Map<String, String>
        correctOrderCustomerMap, Map<String, Integer> errorOrderMap) {
        Integer orderTypeLen = Constants.CUSTOMER_ORDER_TYPE.get(orderType);
        String orderName = projectName.trim().substring(orderType.length(), orderType.length() + orderTypeLen);
        String activeState = projectName.trim().substring(projectName.trim().indexOf("&") + 1);
        // projectName is overwritten here with the cut-out project part. From this point on it no
        // longer holds the full order text.
        projectName = projectName.trim().substring(orderType.length() + orderTypeLen, projectName.trim().indexOf("&"));
        if (StringUtils.isNotBlank(correctOrderProjectMap.get(orderName))) {
            if (!(correctOrderProjectMap.get(orderName)).equalsIgnoreCase(projectName)) {
                errorOrderMap.put(orderName, 1);
                return;
            }
        } else {
            correctOrderProjectMap.put(orderName, projectName);
        }

        if (StringUtils.isNotBlank(correctOrderStateMap.get(orderName))) {
            if (!(correctOrderStateMap.get(orderName)).equalsIgnoreCase(activeState)) {
                errorOrderMap.put(orderName, 1);
                return;
            }
        } else {
            correctOrderStateMap.put(orderName, activeState);
        }

        if (StringUtils.isNotBlank(correctOrderCustomerMap.get(orderName))) {
            if (!(correctOrderCustomerMap.get(orderName)).equalsIgnoreCase(customerName)) {
                errorOrderMap.put(orderName, 1);
                return;
            }
        } else {
            correctOrderCustomerMap.put(orderName, customerName);
        }

    }

    /**
     * Builds the failure entry returned by the sync operations, with the keys cardNo, type and
     * desc. For types 1 and 2, the callers put the IMEI under cardNo.
     */
    private Map<String, Object> bulidFailureResult(String key, Integer type, String desc) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("cardNo", key);
        result.put("type", type);
        result.put("desc", desc);
        return result;
    }

    // 格式化任务
    public void dataFilterFormat(List<String[]> datas, Map<String, String[]> temp, List<String[]> repetitionFail, List<String[]> unExistsAssetFail, List<String[]> unDistinguishKuepFail) {
        // Filter for formatAsset. Rows with a blank column 0 are dropped silently, repeated card
        // numbers fail, and cards unknown to queryAssetByCardNos fail. temp ends up holding the
        // surviving rows keyed by lower-cased card number.
        Map<String, Integer> local = new HashMap<String, Integer>();
        Map<String, Integer> tempExistsAsset = new HashMap<String, Integer>();
        List<String[]> tempDelete = new ArrayList<String[]>();
        for (String[] item : datas) {
            if (StringUtils.isBlank(item[0])) {
                tempDelete.add(item);
            }
        }

        datas.removeAll(tempDelete);

        // The first row for a card number, compared case-insensitively, is kept and the rest fail.
        for (String[] item : datas) {
            if (null == local.get(item[0].toLowerCase())) {
                local.put(item[0].toLowerCase(), 1);
                temp.put(item[0].toLowerCase(), item);
            } else {
                repetitionFail.add(item);
            }
        }

        datas.removeAll(repetitionFail);

        if (!datas.isEmpty()) {
            // Looked up with the lower-cased card number. A null map fails every row.
            tempExistsAsset = assetManagerBusiness.queryAssetByCardNos(new ArrayList<String>(temp.keySet()));
            for (String[] item : datas) {
                if (tempExistsAsset == null || null == tempExistsAsset.get(item[0].toLowerCase())) {
                    unExistsAssetFail.add(item);
                    temp.remove(item[0].toLowerCase());
                }
            }

            datas.removeAll(unExistsAssetFail);
        }

    }

    /**
     * Filters the rows, saves them with saveFormats, and sends the lower-cased card numbers in
     * temp on the assetFormat topic. If sending fails, the error is logged and rethrown as a
     * RuntimeException after the save call.
     */
    public ImportResultBean formatAsset(List<String[]> datas) {
        Map<String, String[]> temp = new HashMap<String, String[]>();
        List<String[]> repetitionFail = new ArrayList<String[]>();
        List<String[]> unExistsAssetFail = new ArrayList<String[]>();
        List<String[]> unDistinguishKuepFail = new ArrayList<String[]>();
        dataFilterFormat(datas, temp, repetitionFail, unExistsAssetFail, unDistinguishKuepFail);
        int failureCount = repetitionFail.size() + unExistsAssetFail.size() + unDistinguishKuepFail.size();
        if (!datas.isEmpty()) {
            assetManagerBusiness.saveFormats(datas, temp);

            try {
                EcssMessage ecssMessage = new EcssMessage("assetFormat", temp.keySet());
                ecssMessage.sendMessage();
            } catch (Exception e) {
                logger.error("资产格式化时发送SC主题异常.", e);
                throw new RuntimeException("资产格式化时发送SC主题异常.");
            }
        }

        // Description codes are passed as 0 because createFailureMsg always reads the card number
        // from column 0.
        List<AssetImportMsg> failResult = createFailureMsg(repetitionFail, "excel数据重复", 0);
        failResult.addAll(createFailureMsg(unExistsAssetFail, "数据库对应的资产不存在", 0));
        failResult.addAll(createFailureMsg(unDistinguishKuepFail, "kuep业务数据未初始化", 0));
        ImportResultBean resultBean = new ImportResultBean();
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsMsg(failResult);
        resultBean.setDetail(new Integer[]{repetitionFail.size(), unExistsAssetFail.size(), unDistinguishKuepFail.size()});
        return resultBean;
    }


    // 资产信息变更数据校验
    public void dataFilterInfoChange(List<String[]> datas, Map<String, String[]> temp, List<String[]> requiredFail, List<String[]> repetitionFail, List<String[]> repetitionDataFail, List<String[]> unExistsAssetFail) {
        // Filter for infoChange. Rows have the card in column 0, an IMEI in column 2 and a serial
        // in column 3. The checks run in order: blank and required rows, card, serial and IMEI
        // uniqueness within the file, card existence, then serial and IMEI already stored. temp
        // also receives serial and IMEI values as keys alongside the card numbers, and all of its
        // keys are passed to queryAssetByCardNos.
        Map<String, Integer> local = new HashMap<String, Integer>();
        Map<String, Integer> tempExistsAsset = new HashMap<String, Integer>();
        List<String[]> tempDelete = new ArrayList<String[]>();
        Map<String, String[]> tempImei = new HashMap<String, String[]>();
        Map<String, String[]> tempSn = new HashMap<String, String[]>();
        String[] tempData = null;

        for (String[] item : datas) {
            // Rows blank in columns 0 to 4 are dropped. A blank card with anything in columns 1 to
            // 4 is a required failure. The two tests cannot both hold, so a row lands in at most
            // one of the two lists.
            if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1]) && StringUtils.isBlank(item[2]) && StringUtils.isBlank(item[3]) && StringUtils.isBlank(item[4])) {
                tempDelete.add(item);
            }

            if (StringUtils.isBlank(item[0]) && (StringUtils.isNotBlank(item[1]) || StringUtils.isNotBlank(item[2])
                    || StringUtils.isNotBlank(item[3]) || StringUtils.isNotBlank(item[4]))) {
                requiredFail.add(item);
            }
        }

        datas.removeAll(tempDelete);
        datas.removeAll(requiredFail);

        /**********************判断资产卡号是否重复**************************/
        for (String[] item : datas) {
            // Card numbers are compared case-insensitively, and the first row for a card is kept.
            if (null == local.get(item[0].toLowerCase())) {
                local.put(item[0].toLowerCase(), 1);
                temp.put(item[0].toLowerCase(), item);
            } else {
                repetitionFail.add(item);
            }
        }

        // Removes only the card duplicates before the serial pass, so a row cannot fail twice.
        datas.removeAll(repetitionFail);

        /**********************判断SN号是否重复**************************/
        local.clear();
        for (String[] item : datas) {
            if (StringUtils.isNotBlank(item[3])) {
                // Serials are compared exactly as written, without case folding, and only when
                // present.
                if (null == local.get(item[3])) {
                    local.put(item[3], 1);
                    temp.put(item[3], item);
                    tempSn.put(item[3], item);
                } else {
                    repetitionFail.add(item);
                }
            }

        }

        // Serial duplicates leave before the IMEI pass starts.
        datas.removeAll(repetitionFail);

        /**********************判断IMEI号是否重复**************************/
        local.clear();
        for (String[] item : datas) {
            if (StringUtils.isNotBlank(item[2])) {
                if (null == local.get(item[2])) {
                    local.put(item[2], 1);
                    temp.put(item[2], item);
                    tempImei.put(item[2], item);
                } else {
                    repetitionFail.add(item);
                    // A row that fails on IMEI gives up its serial entry, so the stored-serial
                    // check does not pick it up again.
                    if (StringUtils.isNotBlank(item[3])) {
                        tempSn.remove(item[3]);
                    }

                }
            }

        }

        datas.removeAll(repetitionFail);

        if (!datas.isEmpty()) {
            // Existence is checked by lower-cased column 0. A null map fails every row.
            tempExistsAsset = assetManagerBusiness.queryAssetByCardNos(new ArrayList<String>(temp.keySet()));
            for (String[] item : datas) {
                if (tempExistsAsset == null || null == tempExistsAsset.get(item[0].toLowerCase())) {
                    unExistsAssetFail.add(item);
                    temp.remove(item[0].toLowerCase());
                }
            }

            datas.removeAll(unExistsAssetFail);
        }

        // Skipped when no serial survived. Each stored serial fails its row and removes that row's
        // IMEI entry, so the row is not reported a second time.
        if (!datas.isEmpty() && !tempSn.isEmpty()) {
            List<String> snList = assetManagerBusiness.checkMobileSnExist(new ArrayList<String>(tempSn.keySet()));
            for (String sn : snList) {
                tempData = tempSn.get(sn);
                repetitionDataFail.add(tempData);
                datas.remove(tempData);
                temp.remove(tempData[0].toLowerCase());
                tempImei.remove(tempData[2]);
            }

            datas.removeAll(unExistsAssetFail);
        }

        if (!datas.isEmpty() && !tempImei.isEmpty()) {
            // Each IMEI that is already stored fails its row. Rows removed by the serial check no
            // longer have an IMEI entry to match.
            List<String> imeiList = assetManagerBusiness.checkMobileImeiExist(new ArrayList<String>(tempImei.keySet()));
            for (String imei : imeiList) {
                tempData = tempImei.get(imei);
                repetitionDataFail.add(tempData);
                datas.remove(tempData);
                temp.remove(tempData[0].toLowerCase());
            }

            datas.removeAll(unExistsAssetFail);
        }


    }

    /**
     * Filters the rows, then splits each surviving row into an asset update and an IMEI/serial
     * update. The asset update is made when any of columns 1, 4, 5, 6 or 7 has text, and the
     * IMEI/serial update when column 2 or 3 has text; both are saved with saveInfoChange. Every
     * surviving row is logged with log type 6, so rows need at least eight columns.
     */
    public ImportResultBean infoChange(List<String[]> datas) {
        Map<String, String[]> temp = new HashMap<String, String[]>();
        List<String[]> requiredFail = new ArrayList<String[]>();
        List<String[]> repetitionFail = new ArrayList<String[]>();
        List<String[]> repetitionDataFail = new ArrayList<String[]>();
        List<String[]> unExistsAssetFail = new ArrayList<String[]>();

        /******************************资产信息****************************************/
        Map<String, String[]> assetMap = new HashMap<String, String[]>();

        /******************************IMEI****************************************/
        Map<String, String> imeiMap = new HashMap<String, String>();

        /******************************SN****************************************/
        Map<String, String> snMap = new HashMap<String, String>();

        dataFilterInfoChange(datas, temp, requiredFail, repetitionFail, repetitionDataFail, unExistsAssetFail);

        // The four failure lists are disjoint by construction, because each stage removes its rows
        // from datas before the next stage runs.
        int failureCount = requiredFail.size() + repetitionFail.size() + repetitionDataFail.size() + unExistsAssetFail.size();

        if (!datas.isEmpty()) {
            for (String[] item : datas) {
                String cardNo = item[0].toLowerCase();
                // Any text in columns 1 or 4 to 7 sends the whole row to the asset update, keyed
                // by the lower-cased card.
                if (StringUtils.isNotBlank(item[1]) || StringUtils.isNotBlank(item[4])
                        || StringUtils.isNotBlank(item[5]) || StringUtils.isNotBlank(item[6]) || StringUtils.isNotBlank(item[7])) {  // 资产信息
                    assetMap.put(cardNo, item);
                }

                if (StringUtils.isNotBlank(item[2]) || StringUtils.isNotBlank(item[3])) {  // IMEI & SN
                    // Both values are stored together even when only one is filled, so the blank
                    // one reaches saveInfoChange as it appears in the row.
                    imeiMap.put(cardNo, item[2]);
                    snMap.put(cardNo, item[3]);
                }

                /***************************记录日志*******************************/
                Map<String, Object> logMap = new HashMap<String, Object>();
                logMap.put("logType", 6);
                logMap.put("AssetId", cardNo);
                // One log entry per row, written before the save.
                AMSLogRecord.logRecord(logMap);
            }

            assetManagerBusiness.saveInfoChange(assetMap, imeiMap, snMap);
        }

        List<AssetImportMsg> failResult = createFailureMsg(requiredFail, "必填项为空", 0);
        failResult.addAll(createFailureMsg(repetitionFail, "excel数据重复", 0));
        failResult.addAll(createFailureMsg(repetitionDataFail, "数据库数据重复", 0));
        failResult.addAll(createFailureMsg(unExistsAssetFail, "数据库对应的资产不存在", 0));
        ImportResultBean resultBean = new ImportResultBean();
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsMsg(failResult);
        resultBean.setDetail(new Integer[]{requiredFail.size(), repetitionFail.size(), repetitionDataFail.size(), unExistsAssetFail.size()});
        return resultBean;
    }

    /**
     * Applies the value in column 2 to assets named either directly by card number in column 0 or
     * indirectly by order name in column 1. Order-only rows are expanded first into every card of
     * the order. Card rows are applied afterwards, so a card named directly keeps its own value
     * even when its order also appears. Each assigned card is logged with type 6 before
     * saveDeadLineActivateChange runs.
     */
    public ImportResultBean deadLineActivateChange(List<String[]> datas) {
        Map<String, String[]> temp = new HashMap<String, String[]>();
        List<String[]> requiredFail = new ArrayList<String[]>();
        List<String[]> formatFail = new ArrayList<String[]>();
        List<String[]> repetitionFail = new ArrayList<String[]>();
        List<String[]> unExistsAssetFail = new ArrayList<String[]>();
        List<String[]> unExistsOrderFail = new ArrayList<String[]>();
        List<String[]> unmatchAssetAndOrderFail = new ArrayList<String[]>();

        /********************变更资产截止期激活状态**************************/
        Map<String, String> assetMap = new HashMap<String, String>();
        List<String> cardNos = new ArrayList<String>();

        dataFilterActivateInfoChange(datas, temp, requiredFail, formatFail, repetitionFail, unExistsAssetFail, unExistsOrderFail, unmatchAssetAndOrderFail);

        int failureCount = requiredFail.size() + formatFail.size() + repetitionFail.size() + unExistsAssetFail.size() + unExistsOrderFail.size() + unmatchAssetAndOrderFail.size();

        if (!datas.isEmpty()) {
            List<Map<String, Object>> logMapList = new ArrayList<Map<String, Object>>();
            for (String[] item : datas) {
                if (StringUtils.isBlank(item[0])) {
                    // Expands the order into its card numbers. Those keys are used as returned,
                    // while card rows below use lower case.
                    cardNos = orderBusiness.queryAssetCardNoByOrderName(item[1]);
                    if (StringUtils.isNotBlank(item[2])) {
                        for (String cardNo : cardNos) {
                            Map<String, Object> logMap = new HashMap<String, Object>();
                            assetMap.put(cardNo, item[2]);
                            logMap.put("logType", 6);
                            logMap.put("AssetId", cardNo);
                            logMapList.add(logMap);
                        }
                    }
                }
            }

            // This second loop overwrites order-derived entries for the same key, which is why the
            // two loops must stay in this order.
            for (String[] item : datas) {
                if (StringUtils.isNotBlank(item[0])) {
                    String cardNo = item[0].toLowerCase();
                    assetMap.put(cardNo, item[2]);
                    Map<String, Object> logMap = new HashMap<String, Object>();
                    logMap.put("logType", 6);
                    logMap.put("AssetId", cardNo);
                    logMapList.add(logMap);
                }
            }

            // Log entries are written only after both loops have built the full list, and the save
            // follows.
            Map<String, Object> tempMap = new HashMap<String, Object>();
            for (int i = 0; i < logMapList.size(); i++) {
                tempMap = logMapList.get(i);
                if (tempMap != null && !tempMap.isEmpty()) {
                    AMSLogRecord.logRecord(tempMap);
                }
            }
            assetManagerBusiness.saveDeadLineActivateChange(assetMap);
        }

        // Failure messages use createAOFailureMsg so that each one carries the order name from
        // column 1 as well as the card.
        List<AssetOrderImportMsg> failResult = createAOFailureMsg(requiredFail, "必填项为空", 0);
        failResult.addAll(createAOFailureMsg(formatFail, "数据格式或数据状态错误", 0));
        failResult.addAll(createAOFailureMsg(repetitionFail, "excel数据重复", 0));
        failResult.addAll(createAOFailureMsg(unExistsAssetFail, "数据库对应的资产不存在", 0));
        failResult.addAll(createAOFailureMsg(unExistsOrderFail, "数据库对应的订单不存在", 0));
        failResult.addAll(createAOFailureMsg(unmatchAssetAndOrderFail, "数据库对应的资产和订单不匹配", 0));
        ImportResultBean resultBean = new ImportResultBean();
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        // Activation change results go to the card-and-order message list rather than the
        // card-only one used by imports.
        resultBean.setFailCardsOrdersMsg(failResult);
        resultBean.setDetail(new Integer[]{requiredFail.size(), formatFail.size(), repetitionFail.size(), unExistsAssetFail.size(), unExistsOrderFail.size(), unmatchAssetAndOrderFail.size()});
        return resultBean;
    }

    /**
     * Filter shared by the two activation change operations. Rows carry a card number in column 0,
     * an order name in column 1 and a value in column 2. The value is required, together with at
     * least one of the other two. Rows are then split three ways: card only (checked for
     * existence), order only (checked that the order exists) and card plus order (checked that the
     * card belongs to the order). temp holds only card-only rows.
     */
    private void dataFilterActivateInfoChange(List<String[]> datas, Map<String, String[]> temp, List<String[]> requiredFail, List<String[]> formatFail, List<String[]> repetitionFail,
                                              List<String[]> unExistsAssetFail, List<String[]> unExistsOrderFail, List<String[]> unmatchAssetAndOrderFail) {
        Map<String, Integer> local = new HashMap<String, Integer>();
        Map<String, Integer> tempExistsAsset = new HashMap<String, Integer>();
        Map<String, Integer> tempExistsOrder = new HashMap<String, Integer>();
        Map<String, Integer> tempMatchAssetByOrder = new HashMap<String, Integer>();
        Map<String, List<String>> tempAssetAndOrder = new HashMap<String, List<String>>();
        Map<String, String[]> tempNoAssetAndOrder = new HashMap<String, String[]>();
        List<String[]> tempDelete = new ArrayList<String[]>();
        for (String[] item : datas) {
            if (StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1]) && StringUtils.isBlank(item[2])) {
                tempDelete.add(item);
            }

            else if ((StringUtils.isBlank(item[0]) && StringUtils.isBlank(item[1])) || StringUtils.isBlank(item[2])) {
                requiredFail.add(item);
            }
        }

        // Blank and required rows leave before any duplicate check.
        datas.removeAll(tempDelete);
        datas.removeAll(requiredFail);

        /**********************判断资产卡号是否重复**************************/
        for (String[] item : datas) {
            if (StringUtils.isNotBlank(item[0])) {
                // Every card number counts for duplicates, with or without an order, so naming a
                // card twice fails the second row.
                if (null == local.get(item[0].toLowerCase())) {
                    local.put(item[0].toLowerCase(), 1);
                    if (StringUtils.isBlank(item[1])) {
                        temp.put(item[0].toLowerCase(), item);
                    }
                } else {
                    repetitionFail.add(item);
                }
            }
        }

        for (String[] item : datas) {
            if (StringUtils.isNotBlank(item[0]) && StringUtils.isNotBlank(item[1])) {
                // Groups cards under their order name for the membership check later on.
                if (!tempAssetAndOrder.containsKey(item[1])) {
                    List<String> assetOrderInfos = new ArrayList<String>();
                    assetOrderInfos.add(item[0].toLowerCase());
                    tempAssetAndOrder.put(item[1], assetOrderInfos);
                } else {
                    List<String> tempAOInfos = new ArrayList<String>();
                    tempAOInfos = tempAssetAndOrder.get(item[1]);
                    tempAOInfos.add(item[0].toLowerCase());
                    tempAssetAndOrder.put(item[1], tempAOInfos);
                }
            } else if (StringUtils.isBlank(item[0]) && StringUtils.isNotBlank(item[1])) {
                // An order named twice without a card fails the second row. Order names are
                // compared exactly.
                if (!tempNoAssetAndOrder.containsKey(item[1])) {
                    tempNoAssetAndOrder.put(item[1], item);
                } else {
                    repetitionFail.add(item);
                }
            }
        }


        // Removes both kinds of duplicate before the format check.
        datas.removeAll(repetitionFail);

        /**********************判断日期或状态格式是否正确**************************/
        for (String[] item : datas) {
            boolean flag = true;
            // Every row that reaches this point has a value, so each one is checked by
            // checkActivateInfoChangeParam.
            if ((StringUtils.isNotBlank(item[0]) || StringUtils.isNotBlank(item[1])) && StringUtils.isNotBlank(item[2])) {
                flag = checkActivateInfoChangeParam(item[2]);
                if (!flag) {
                    formatFail.add(item);
                }
            }
        }

        datas.removeAll(formatFail);

        if (!datas.isEmpty() && !temp.isEmpty()) {
            // Only card-only rows are checked here, using lower-cased card numbers. A null map
            // fails all of them.
            tempExistsAsset = assetManagerBusiness.queryAssetByCardNos(new ArrayList<String>(temp.keySet()));
            for (String[] item : datas) {
                if (StringUtils.isNotBlank(item[0]) && StringUtils.isBlank(item[1])) {
                    if (tempExistsAsset == null || null == tempExistsAsset.get(item[0].toLowerCase())) {
                        unExistsAssetFail.add(item);
                        temp.remove(item[0].toLowerCase());
                    }
                }
            }

            datas.removeAll(unExistsAssetFail);
        }

        if (!datas.isEmpty() && !tempNoAssetAndOrder.isEmpty()) {
            // Order names are looked up exactly as written. A null map fails every order-only row.
            tempExistsOrder = orderBusiness.queryOrderByOrderNames(new ArrayList<String>(tempNoAssetAndOrder.keySet()));
            for (String[] item : datas) {
                if (StringUtils.isBlank(item[0]) && StringUtils.isNotBlank(item[1])) {
                    if (tempExistsOrder == null || null == tempExistsOrder.get(item[1])) {
                        unExistsOrderFail.add(item);
                        tempNoAssetAndOrder.remove(item[1]);
                    }
                }
            }

            datas.removeAll(unExistsOrderFail);
        }

        if (!datas.isEmpty() && !tempAssetAndOrder.isEmpty()) {
            // The answer is read as keyed by lower-cased card number, across all the listed orders
            // together. A card missing from it fails, and it is also taken out of its order group.
            tempMatchAssetByOrder = assetManagerBusiness.queryAssetByOrderNames(new ArrayList<String>(tempAssetAndOrder.keySet()));
            for (String[] item : datas) {
                if (StringUtils.isNotBlank(item[0]) && StringUtils.isNotBlank(item[1])) {
                    if (tempMatchAssetByOrder == null || null == tempMatchAssetByOrder.get(item[0].toLowerCase())) {
                        unmatchAssetAndOrderFail.add(item);
                        List<String> cardNos = new ArrayList<String>();
                        cardNos = tempAssetAndOrder.get(item[1]);
                        cardNos.remove(item[0].toLowerCase());
                        tempAssetAndOrder.put(item[1], cardNos);
                    }
                }
            }

            datas.removeAll(unmatchAssetAndOrderFail);
        }

    }

    /**
     * Accepts a ten-character value made of four digits, a hyphen, a two-digit pair starting with
     * 0 or 1, a hyphen, and a two-digit pair starting with 0 to 3. It also accepts the single
     * character 1 or 2. Any other length fails. Only digit ranges are checked, so calendar
     * validity is not tested.
     */
    private boolean checkActivateInfoChangeParam(String s) {
        if (s.length() == 10) {
            String regex1 = "[0-9]{4}-[01][0-9]-[0123][0-9]";
            Pattern pattern1 = Pattern.compile(regex1);
            Matcher matcher1 = pattern1.matcher(s);
            return matcher1.matches();
        } else if (s.length() == 1) {
            String regex2 = "[12]{1}";
            Pattern pattern2 = Pattern.compile(regex2);
            Matcher matcher2 = pattern2.matcher(s);
            return matcher2.matches();
        } else {
            return false;
        }
    }

    //批量变更资产允许激活状态
    public ImportResultBean allowActivateChange(List<String[]> datas) {
        // Same flow as deadLineActivateChange, sharing dataFilterActivateInfoChange, but the
        // result is saved with saveAllowActivateChange. Card rows again override order-derived
        // values because they are applied in the second loop.
        Map<String, String[]> temp = new HashMap<String, String[]>();
        List<String[]> requiredFail = new ArrayList<String[]>();
        List<String[]> formatFail = new ArrayList<String[]>();
        List<String[]> repetitionFail = new ArrayList<String[]>();
        List<String[]> unExistsAssetFail = new ArrayList<String[]>();
        List<String[]> unExistsOrderFail = new ArrayList<String[]>();
        List<String[]> unmatchAssetAndOrderFail = new ArrayList<String[]>();

        /********************变更资产允许激活状态**************************/
        Map<String, String> assetMap = new HashMap<String, String>();
        List<String> cardNos = new ArrayList<String>();

        dataFilterActivateInfoChange(datas, temp, requiredFail, formatFail, repetitionFail, unExistsAssetFail, unExistsOrderFail, unmatchAssetAndOrderFail);

        int failureCount = requiredFail.size() + formatFail.size() + repetitionFail.size() + unExistsAssetFail.size() + unExistsOrderFail.size() + unmatchAssetAndOrderFail.size();

        if (!datas.isEmpty()) {
            List<Map<String, Object>> logMapList = new ArrayList<Map<String, Object>>();
            for (String[] item : datas) {
                if (StringUtils.isBlank(item[0])) {
                    cardNos = orderBusiness.queryAssetCardNoByOrderName(item[1]);
                    if (StringUtils.isNotBlank(item[2])) {
                        for (String cardNo : cardNos) {
                            Map<String, Object> logMap = new HashMap<String, Object>();
                            assetMap.put(cardNo, item[2]);
                            logMap.put("logType", 6);
                            logMap.put("AssetId", cardNo);
                            logMapList.add(logMap);
                        }

                    }
                }
            }

            for (String[] item : datas) {
                if (StringUtils.isNotBlank(item[0])) {
                    String cardNo = item[0].toLowerCase();
                    assetMap.put(cardNo, item[2]);
                    Map<String, Object> logMap = new HashMap<String, Object>();
                    logMap.put("logType", 6);
                    logMap.put("AssetId", cardNo);
                    logMapList.add(logMap);
                }
            }

            Map<String, Object> tempMap = new HashMap<String, Object>();
            for (int i = 0; i < logMapList.size(); i++) {
                tempMap = logMapList.get(i);
                if (tempMap != null && !tempMap.isEmpty()) {
                    AMSLogRecord.logRecord(tempMap);
                }
            }
            assetManagerBusiness.saveAllowActivateChange(assetMap);
        }

        List<AssetOrderImportMsg> failResult = createAOFailureMsg(requiredFail, "必填项为空", 0);
        failResult.addAll(createAOFailureMsg(formatFail, "数据格式或数据状态错误", 0));
        failResult.addAll(createAOFailureMsg(repetitionFail, "excel数据重复", 0));
        failResult.addAll(createAOFailureMsg(unExistsAssetFail, "数据库对应的资产不存在", 0));
        failResult.addAll(createAOFailureMsg(unExistsOrderFail, "数据库对应的订单不存在", 0));
        failResult.addAll(createAOFailureMsg(unmatchAssetAndOrderFail, "数据库对应的资产和订单不匹配", 0));
        ImportResultBean resultBean = new ImportResultBean();
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsOrdersMsg(failResult);
        resultBean.setDetail(new Integer[]{requiredFail.size(), formatFail.size(), repetitionFail.size(), unExistsAssetFail.size(), unExistsOrderFail.size(), unmatchAssetAndOrderFail.size()});
        return resultBean;
    }


    /**
     * Replaces the asset originalCardNo with the new card at cards.get(0)[0], using the
     * certificates in certs and the optional unlock-code rows in unCodes. The checks run in a
     * fixed order, and the first failure returns its text from CARD_CHANGE_ERROR_TYPE. Only when
     * all checks pass is the change saved, the old card announced on assetFormat, the new card on
     * assetImport, and a type 7 log written. The method returns "success" when it completes.
     */
    public String cardChange(String originalCardNo, List<String[]> cards, Map<String, List<CertBean>> certs, List<String[]> unCodes) {
        List<String> cardList = new ArrayList<String>();
        List<String> snList = new ArrayList<String>();
        List<String> algTypeList = getAlgType();
        // The new card is compared in lower case throughout, so originalCardNo must also be in
        // lower case for the same-card check to match.
        String cardNo = cards.get(0)[0].toLowerCase();
        String certCardNo = null;
        List<CertBean> certList = null;
        List<String> tempAlgType = null;
        CertBean certBean = null;

        // certs is expected to hold one card. With several keys, the last one iterated is used. An
        // empty map leaves certCardNo null, so the next test reports a card-number mismatch.
        for (String cardno : certs.keySet()) {
            certCardNo = cardno.toLowerCase();
        }

        // The unlock-code row, when present, and the certificate batch must both name the same
        // card as the card row.
        if (((!unCodes.isEmpty() && !cardNo.equals(unCodes.get(0)[0].toLowerCase())) || !cardNo.equals(certCardNo))) {
            return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_CARDNO_DISACCORD);
        }

        // Changing a card to itself is rejected before any certificate work.
        if (cardNo.equals(originalCardNo)) {
            return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_CARDNO_SAME);
        }

        certList = certs.get(cardNo);
        // Exactly four certificates are needed, and they must cover codes 11, 12, 21 and 22 as
        // listed by getAlgType.
        if (certList == null || (certList != null && certList.size() != 4)) {
            return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_CERT_NUMBER);
        } else {
            tempAlgType = new ArrayList<String>();
            for (int i = 0; i < certList.size(); i++) {
                certBean = certList.get(i);
                tempAlgType.add(certBean.getCertType() + "" + certBean.getCaAlg());
                snList.add(certBean.getSn());
            }
            if (!tempAlgType.containsAll(algTypeList)) {
                return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_CERT_ALGORITHM);
            }
        }

        cardList.add(cardNo);
        // The new card must not already be an asset, and none of its four serials may be stored.
        List<String> checkCardNoList = assetManagerBusiness.checkAssetExist(cardList);
        if (!checkCardNoList.isEmpty()) {
            return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_CARDNO_EXISTS);
        }

        List<String> checkSnList = assetManagerBusiness.checkCertSnExist(snList);
        if (!checkSnList.isEmpty()) {
            return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_CERT_REPETITION);
        }

        if (!unCodes.isEmpty()) {
            // An unlock code in column 1 already linked to a different card blocks the change. One
            // linked to this same card is accepted.
            List<String> relationList = assetManagerBusiness.queryCardNoByUid(unCodes.get(0)[1]);
            if (!relationList.isEmpty()) {
                if (!relationList.get(0).equals(cardNo)) {
                    return Constants.CARD_CHANGE_ERROR_TYPE.get(Constants.CARDTYPE_UNLOCKCODE_REPETITION);
                }
            }
        }

        // Saved before any message is sent, so a send failure raises a RuntimeException after the
        // save call has been made.
        assetManagerBusiness.saveCardChange(originalCardNo, cardNo, cards.get(0), certList, unCodes);

        // 发送源设备格式化消息
        try {
            // The old card is announced for formatting first, then the new card for import. Each
            // send is wrapped separately, so a failure of the first stops the second.
            EcssMessage ecssMessage = new EcssMessage("assetFormat", Arrays.asList(originalCardNo));
            ecssMessage.sendMessage();
        } catch (Exception e) {
            logger.error("芯片变更时发送源设备格式化消息异常.", e);
            throw new RuntimeException("芯片变更时发送源设备格式化消息异常.");
        }

        // 发送新资产导入消息
        try {
            EcssMessage ecssMessage = new EcssMessage("assetImport", Arrays.asList(cardNo));
            ecssMessage.sendMessage();
        } catch (Exception e) {
            logger.error("芯片变更时发送新资产导入消息异常.", e);
            throw new RuntimeException("芯片变更时发送新资产导入消息异常.");
        }

        // Log type 7 records both the old and the new card number.
        Map<String, Object> logMap = new HashMap<String, Object>();
        logMap.put("logType", 7);
        logMap.put("AssetId", originalCardNo);
        logMap.put("NewAssetId", cardNo);
        AMSLogRecord.logRecord(logMap);

        return "success";
    }

    //批量生产中心资产对接
    public List<Map<String, Object>> saveSyncAssets(List<Map<String, Object>> cardList,
                                                    List<Map<String, Object>> mobileList,
                                                    List<Map<String, Object>> backupCardList) {
        // Validates synchronised card, mobile and backup-card items, saves the survivors and
        // returns one failure entry per rejected item. Cards are checked first because
        // checkCardRepeat records each surviving card with its type in relationCardNoMap.
        // checkMobileRepeat then uses that map to accept a mobile whose related card arrives in
        // the same batch. saveSyncAsset fills cardNos and relationAndMobileCardMap, which drive
        // the two messages sent afterwards.
        List<Map<String, Object>> failureDesc = new ArrayList<Map<String, Object>>();
        Map<String, Integer> relationCardNoMap = new HashMap<String, Integer>();
        List<String> cardNos = new ArrayList<String>();
        Map<String, String> relationAndMobileCardMap = new HashMap<String, String>();

        // Three empty lists return an empty failure list without calling the business layer.
        if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
            return failureDesc;
        }

        if (!cardList.isEmpty()) {
            checkCardRepeat(cardList, failureDesc, relationCardNoMap);
        }

        if (!mobileList.isEmpty()) {
            checkMobileRepeat(mobileList, failureDesc, relationCardNoMap);
        }

        if (!backupCardList.isEmpty()) {
            checkBackupCardRepeat(backupCardList, failureDesc, relationCardNoMap);
        }

        // The checks remove rejected items from the lists, so all three may now be empty even
        // though they were not on entry.
        if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
            return failureDesc;
        }

        assetManagerBusiness.saveSyncAsset(cardList, mobileList, backupCardList, cardNos, relationAndMobileCardMap);

        // cardNos is filled by saveSyncAsset, not here. An empty list means nothing to announce.
        if (!cardNos.isEmpty()) {
            try {
                EcssMessage ecssMessage = new EcssMessage("assetImport", cardNos);
                ecssMessage.sendMessage();
            } catch (Exception e) {
                logger.error("同步生产中心资产数据时发送消息异常.", e);
                throw new RuntimeException("同步生产中心资产数据时发送消息异常.");
            }
        }

        if (!relationAndMobileCardMap.isEmpty()) {
            // Each related pair is sent with the keys phoneCardno and usbCardno in a JSON array on
            // the relationAssetImport topic.
            List<Map<String, String>> relationList = new ArrayList<Map<String, String>>();
            Map<String, String> relationMap = null;
            for (String usbkeyCardNo : relationAndMobileCardMap.keySet()) {
                relationMap = new HashMap<String, String>();
                relationMap.put("phoneCardno", relationAndMobileCardMap.get(usbkeyCardNo));
                relationMap.put("usbCardno", usbkeyCardNo);
                relationList.add(relationMap);
            }

            try {
                EcssMessage ecssMessage = new EcssMessage("relationAssetImport", JSONUtil.toJSONString(relationList));
                ecssMessage.sendMessage();
            } catch (Exception e) {
                logger.error("导入配对资产时发送SC主题异常.", e);
                throw new RuntimeException("导入配对资产时发送SC主题异常.");
            }
        }
        return failureDesc;
    }

    //批量生产中心资产对接生产任务
    public List<Map<String, Object>> saveSyncProducts(List<Map<String, Object>> cardList,
                                                      List<Map<String, Object>> mobileList,
                                                      List<Map<String, Object>> backupCardList) {
        // Validates production-task items in two stages. checkSyncProject parses and cross-checks
        // the order text in each item's project, then checkSaveProducts checks the items against
        // stored assets and orders. The order maps filled by the first stage are narrowed by the
        // second and then passed with the surviving lists to saveSyncProducts. The method returns
        // the failure entries collected by both stages.
        List<Map<String, Object>> failureDesc = new ArrayList<Map<String, Object>>();
        Map<String, String> correctOrderProjectMap = new HashMap<String, String>();
        Map<String, String> correctOrderStateMap = new HashMap<String, String>();
        Map<String, String> correctOrderCustomerMap = new HashMap<String, String>();
        Map<String, String> orderTypeMap = new HashMap<String, String>();
        Map<String, Integer> orderCodeMap = new HashMap<String, Integer>();
        Map<String, Integer> correctOrderOriginMap = new HashMap<String, Integer>();

        //生产任务项目名称校验
        checkSyncProject(cardList, mobileList, backupCardList, failureDesc, correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap, orderTypeMap, correctOrderOriginMap);

        // Stops early when the order text check rejected every item, so no database lookups are
        // made.
        if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
            return failureDesc;
        }

        checkSaveProducts(cardList, mobileList, backupCardList, failureDesc, correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap, orderTypeMap, orderCodeMap, correctOrderOriginMap);

        if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
            return failureDesc;
        }

        // Receives only the surviving items and the order maps with failing orders removed.
        assetManagerBusiness.saveSyncProducts(cardList, mobileList, backupCardList, correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap, orderTypeMap, orderCodeMap, correctOrderOriginMap);

        return failureDesc;

    }

    /**
     * Order text validation for the sync path. It works on a combined list so that one pass covers
     * cards, mobiles and backup cards. Items from the fixed department skip the check; the others
     * need a known prefix, sufficient length and a listed activation state, after which
     * assembleOrderMap marks orders whose items disagree. The second pass fails every item of such
     * an order and any item whose orderOrigin is not a dictionary name. It also rebuilds the maps
     * from the survivors and records each order's origin code.
     */
    private void checkSyncProject(List<Map<String, Object>> cardList,
                                  List<Map<String, Object>> mobileList,
                                  List<Map<String, Object>> backupCardList,
                                  List<Map<String, Object>> failureDesc,
                                  Map<String, String> correctOrderProjectMap,
                                  Map<String, String> correctOrderStateMap,
                                  Map<String, String> correctOrderCustomerMap,
                                  Map<String, String> orderTypeMap,
                                  Map<String, Integer> correctOrderOriginMap
    ) {
        List<Map<String, Object>> assetList = new ArrayList<Map<String, Object>>();
        Map<String, Integer> errorOrderMap = new HashMap<String, Integer>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        assetList.addAll(cardList);
        assetList.addAll(mobileList);
        assetList.addAll(backupCardList);
        for (Map<String, Object> item : assetList) {
            // The origin is lower-cased only for the comparison with the fixed department text.
            String orderDepartment = ((String) item.get("orderOrigin")).toLowerCase();
            if (orderDepartment.equals("战略市场部")) {
                continue;
            } else {
                Integer type = (Integer) item.get("type");
                String deviceName = Constants.ASSET_TYPE.get(item.get("type"));
                String projectName = (String) item.get("project");
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                String customerName = (String) item.get("customer");
                String orderType = checkOrderByName(projectName);
                if (StringUtils.isBlank(orderType) || projectName.length() <= orderType.length()
                        + Constants.CUSTOMER_ORDER_TYPE.get(orderType)
                        + Constants.ORDER_ACTIVE_STATE_LENGTH) {
                    failure.add(item);
                    // Types 1 and 2 are reported by IMEI, and other types by card number.
                    failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                            : cardNo, type, deviceName + "项目名称中订单标识或长度非法"));
                    continue;
                }
                Integer activeIndex = projectName.indexOf("&");
                if (activeIndex < 0 || null == Constants.ACTIVE_TYPE.get(projectName.substring(activeIndex + 1))) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                            : cardNo, type, deviceName + "项目名称中订单激活类型非法"));
                    continue;
                }

                orderTypeMap.put(cardNo, orderType);
                // Records this item's order values, or marks the order as conflicting when they
                // disagree with an earlier item.
                assembleOrderMap(orderType, projectName, customerName, correctOrderProjectMap,
                        correctOrderStateMap, correctOrderCustomerMap, errorOrderMap);
            }
        }
        // removeAll compares maps by content, so each failed item is removed from whichever source
        // list holds it.
        assetList.removeAll(failure);
        cardList.removeAll(failure);
        mobileList.removeAll(failure);
        backupCardList.removeAll(failure);

        if (!assetList.isEmpty()) {

            // Loaded only when items remain. It maps origin names to numeric codes.
            Map<String, Integer> orginMap = LoadOrderOrigin();

            // Cleared because the first pass filled them from items of orders that later turned
            // out to conflict.
            correctOrderProjectMap.clear();
            correctOrderStateMap.clear();
            correctOrderCustomerMap.clear();
            for (Map<String, Object> item : assetList) {
                String orderDepartment = (String) item.get("orderOrigin");
                if (orderDepartment.equals("战略市场部")) {
                    continue;
                } else {
                    Integer type = (Integer) item.get("type");
                    String deviceName =
                            Constants.ASSET_TYPE.get(item.get("type"));
                    String projectName = (String) item.get("project");
                    String cardNo = ((String) item.get("cardNo")).toLowerCase();
                    String customerName = (String) item.get("customer");
                    String orderOrigin = (String) item.get("orderOrigin");
                    String orderType = orderTypeMap.get(cardNo);
                    String orderName = projectName.trim().substring(orderType.length(), orderType.length()
                            + Constants.CUSTOMER_ORDER_TYPE.get(orderType));
                    String activeState = projectName.trim().substring(projectName.trim().indexOf("&") + 1);
                    projectName = projectName.trim().substring(orderType.length() + Constants
                            .CUSTOMER_ORDER_TYPE.get(orderType), projectName.trim().indexOf("&"));
                    // Every item of a conflicting order fails, including the item that first
                    // seeded the maps.
                    if (null != errorOrderMap.get(orderName)) {
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                                : cardNo, type, deviceName + "项目名称中订单名称非法"));
                        continue;
                    }

                    // An origin name missing from the dictionary fails the item.
                    if (null == orginMap.get(orderOrigin)) {
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                                : cardNo, type, deviceName + "订单来源非法"));
                        continue;
                    }

                    correctOrderProjectMap.put(orderName, projectName);
                    correctOrderStateMap.put(orderName, activeState);
                    correctOrderCustomerMap.put(orderName, customerName);
                    // The origin code is stored per order name. When several items of one order
                    // reach this line, the last one's code is kept.
                    correctOrderOriginMap.put(orderName, orginMap.get(orderOrigin));
                }
            }
            assetList.removeAll(failure);
            cardList.removeAll(failure);
            mobileList.removeAll(failure);
            backupCardList.removeAll(failure);

        }
    }

    /**
     * Reads all top-level dictionary entries and keeps those whose parent code is orderOrigin,
     * ignoring case, as name to integer code. A non-numeric code would throw NumberFormatException
     * from Integer.parseInt. An empty or null dictionary gives an empty map.
     */
    private Map<String, Integer> LoadOrderOrigin() {
        Map<String, Integer> orginMap = new HashMap<String, Integer>();
        List<TDic> dicList = dicBusiness.queryAllTopDicsOrderByparentCode();
        if (dicList != null && dicList.size() > 0) {
            for (int i = 0; i < dicList.size(); i++) {
                TDic dic = dicList.get(i);
                if (dic.getParentCode().equalsIgnoreCase("orderOrigin")) {
                    orginMap.put(dic.getName(), Integer.parseInt(dic.getCode()));
                }
            }
        }

        return orginMap;
    }

    /**
     * Fails backup-card items whose lower-cased cardSn is reported as stored by checkBakcardExist.
     * Items with the same cardSn in one batch collapse to a single map entry, so only the last of
     * them is reported.
     */
    private void checkBackupCardRepeat(List<Map<String, Object>> backupCardList,
                                       List<Map<String, Object>> failureDesc,
                                       Map<String, Integer> relationCardNoMap) {

        Map<String, Map<String, Object>> tempAssets = new HashMap<String, Map<String, Object>>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : backupCardList) {
            String cardSn = ((String) item.get("cardSn")).toLowerCase();

            tempAssets.put(cardSn, item);
        }
        List<String> cardSnList = assetManagerBusiness.checkBakcardExist(new ArrayList<String>(tempAssets.keySet()));
        if (!cardSnList.isEmpty()) {
            for (String tempCardSn : cardSnList) {
                String cardSn = tempCardSn.toLowerCase();
                Map<String, Object> assetInfo = tempAssets.get(cardSn);
                if (null != assetInfo) {
                    Integer type = (Integer) assetInfo.get("type");
                    failure.add(assetInfo);
                    failureDesc.add(bulidFailureResult(cardSn, type, "备份卡信息已存在"));
                }
            }

            backupCardList.removeAll(failure);
        }
    }

    /**
     * Runs the mobile checks for saveSyncAssets in order. The card must not already be stored and
     * must exist as a chip asset, any related card must be a stored or same-batch card of type 4
     * or 5, and the IMEI and serial must be new. Each stage removes its failures from mobileList
     * and from the key maps, so later queries only send surviving keys. cardNoMap holds the cards
     * accepted earlier in the same batch, with their types.
     */
    private void checkMobileRepeat(List<Map<String, Object>> mobileList,
                                   List<Map<String, Object>> failureDesc,
                                   Map<String, Integer> cardNoMap) {

        Map<String, Map<String, Object>> tempAssets = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tempRelationCardNos = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tempAssetSn = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tempImei = new HashMap<String, Map<String, Object>>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : mobileList) {
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            Integer type = (Integer) item.get("type");
            String imei = (String) item.get("imei");
            tempAssets.put(cardNo, item);
            // Keyed by IMEI as written. A repeated IMEI in the batch leaves only the last item in
            // the map.
            tempImei.put(imei, item);

            if (StringUtils.isNotBlank((String) item.get("sn"))) {
                tempAssetSn.put((String) item.get("sn"), item);
            }

            if (StringUtils.isNotBlank((String) item.get("relationCardNo"))) {
                tempRelationCardNos.put(((String) item.get("relationCardNo")).toLowerCase(), item);
            }
        }

        // Stored cards fail. The returned identifiers are looked up in tempAssets, which is keyed
        // in lower case.
        List<String> unChipList = assetManagerBusiness.checkAssetUnChipExist(new ArrayList<String>(tempAssets.keySet()));
        for (String identify : unChipList) {
            Map<String, Object> assetInfo = tempAssets.get(identify);
            if (null != assetInfo) {
                String cardNo = ((String) assetInfo.get("cardNo")).toLowerCase();
                Integer type = (Integer) assetInfo.get("type");
                String deviceName =
                        Constants.ASSET_TYPE.get(type);
                String imei = (String) assetInfo.get("imei");
                tempAssets.remove(cardNo);
                tempImei.remove(imei);
                tempAssetSn.remove((String) assetInfo.get("sn"));

                if (StringUtils.isNotBlank((String) assetInfo.get("relationCardNo"))) {
                    tempRelationCardNos.remove(((String) assetInfo.get("relationCardNo")).toLowerCase());
                }

                failure.add(assetInfo);
                failureDesc.add(bulidFailureResult(imei, type, deviceName + "对应的资产信息已存在"));
            }
        }

        mobileList.removeAll(failure);
        if (!mobileList.isEmpty()) {
            failure.clear();
            // The card must exist as a chip asset, looked up in lower case. A null map fails every
            // item.
            Map<String, Integer> tempExistsChip = assetManagerBusiness.queryAssetChip(new ArrayList<String>(tempAssets.keySet()));
            for (Map<String, Object> item : mobileList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                String imei = (String) item.get("imei");
                if (tempExistsChip == null || null == tempExistsChip.get(cardNo)) {
                    Integer type = (Integer) item.get("type");
                    String deviceName =
                            Constants.ASSET_TYPE.get(type);
                    tempAssets.remove(cardNo);
                    tempImei.remove(imei);
                    tempAssetSn.remove((String) item.get("sn"));

                    if (StringUtils.isNotBlank((String) item.get("relationCardNo"))) {
                        tempRelationCardNos.remove(((String) item.get("relationCardNo")).toLowerCase());
                    }
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "对应的芯片类型资产不存在"));
                }
            }

            mobileList.removeAll(failure);
        }

        if (!mobileList.isEmpty() && !tempRelationCardNos.keySet().isEmpty()) {
            failure.clear();
            Map<String, String> existsList = assetManagerBusiness.checkAssetTypeExist(new ArrayList<String>(tempRelationCardNos.keySet()));
            for (Map<String, Object> item : mobileList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                String relationCardNo = StringUtils.lowerCase((String) item.get("relationCardNo"));
                // Blank relation numbers enter the first branch and pass, because the inner test
                // needs a value. A related card stored with a type other than 4 or 5 fails. One
                // that is not stored passes only if it is a same-batch card of type 4 or 5.
                if (!StringUtils.isNotBlank(relationCardNo) || (existsList != null && existsList.get(relationCardNo) != null)) {
                    if (StringUtils.isNotBlank(relationCardNo) &&
                            existsList != null && existsList.get(relationCardNo) != null &&
                            (Integer.valueOf(existsList.get(relationCardNo)) != 4 && Integer.valueOf(existsList.get(relationCardNo)) != 5)) {
                        Integer type = (Integer) item.get("type");
                        String deviceName = Constants.ASSET_TYPE.get(type);
                        String imei = (String) item.get("imei");
                        tempRelationCardNos.remove(relationCardNo);
                        tempImei.remove(imei);
                        tempAssetSn.remove((String) item.get("sn"));
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(imei, type, deviceName + "关联资产对应的资产类型非法"));
                    }
                } else {
                    if (!cardNoMap.containsKey(relationCardNo) ||
                            !(cardNoMap.get(relationCardNo) == 4 || cardNoMap.get(relationCardNo) == 5)) {
                        Integer type = (Integer) item.get("type");
                        String deviceName = Constants.ASSET_TYPE.get(type);
                        String imei = (String) item.get("imei");
                        tempRelationCardNos.remove(relationCardNo);
                        tempImei.remove(imei);
                        tempAssetSn.remove((String) item.get("sn"));
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(imei, type, deviceName + "关联资产对应的资产不存在"));
                    } else {
                        continue;
                    }
                }

            }

            mobileList.removeAll(failure);
        }

        if (!mobileList.isEmpty() && !tempRelationCardNos.keySet().isEmpty()) {
            failure.clear();
            // A related card missing from the result of checkRelationCardNoExist fails, unless it
            // is a same-batch card of type 4 or 5.
            List<String> existsList = assetManagerBusiness.checkRelationCardNoExist(new ArrayList<String>(tempRelationCardNos.keySet()));
            for (Map<String, Object> item : mobileList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                String relationCardNo = StringUtils.lowerCase((String) item.get("relationCardNo"));
                if (StringUtils.isNotBlank(relationCardNo)) {
                    if (existsList == null || !existsList.contains(relationCardNo)) {
                        if (!cardNoMap.containsKey(relationCardNo) ||
                                !(cardNoMap.get(relationCardNo) == 4 || cardNoMap.get(relationCardNo) == 5)) {
                            Integer type = (Integer) item.get("type");
                            String deviceName = Constants.ASSET_TYPE.get(type);
                            String imei = (String) item.get("imei");
                            tempImei.remove(imei);
                            tempAssetSn.remove((String) item.get("sn"));
                            failure.add(item);
                            failureDesc.add(bulidFailureResult(imei, type, deviceName + "关联资产对应的关联资产不为空"));
                        } else {
                            continue;
                        }
                    }
                }

            }

            mobileList.removeAll(failure);
        }


        if (!mobileList.isEmpty()) {
            failure.clear();
            // IMEIs already stored fail their items. The item is found through tempImei, and its
            // serial entry is dropped so that it is not reported twice.
            List<String> imeiList = assetManagerBusiness.checkMobileImeiExist(new ArrayList<String>(tempImei.keySet()));
            for (String tempImeiStr : imeiList) {
                Map<String, Object> assetInfo = tempImei.get(tempImeiStr);
                if (null != assetInfo) {
                    String cardNo = (String) assetInfo.get("cardNo");
                    Integer type = (Integer) assetInfo.get("type");
                    String deviceName = Constants.ASSET_TYPE.get(type);
                    String imei = (String) assetInfo.get("imei");
                    tempAssetSn.remove((String) assetInfo.get("sn"));
                    failure.add(assetInfo);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "设备IMEI已存在"));
                }
            }

            mobileList.removeAll(failure);
        }

        if (!mobileList.isEmpty()) {
            failure.clear();
            // Serials already stored fail their items. Only items with a non-blank serial were
            // ever entered in tempAssetSn.
            List<String> snList = assetManagerBusiness.checkMobileSnExist(new ArrayList<String>(tempAssetSn.keySet()));
            for (String sn : snList) {
                Map<String, Object> assetInfo = tempAssetSn.get(sn);
                if (null != assetInfo) {
                    String cardNo = (String) assetInfo.get("cardNo");
                    Integer type = (Integer) assetInfo.get("type");
                    String deviceName = Constants.ASSET_TYPE.get(type);
                    String imei = (String) assetInfo.get("imei");
                    failure.add(assetInfo);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "设备SN已存在"));
                }
            }

            mobileList.removeAll(failure);
        }

    }

    /**
     * Checks synced cards. The card must be new; its four certificates (RSA sign, RSA encrypt, SM2
     * sign, SM2 encrypt) must parse; their serials must be unique within the batch; and none may
     * be stored. Survivors are recorded in relationCardNoMap with their type for
     * checkMobileRepeat.
     */
    private void checkCardRepeat(List<Map<String, Object>> cardList, List<Map<String, Object>> failureDesc,
                                 Map<String, Integer> relationCardNoMap) {
        Map<String, Map<String, Object>> tempAssets = new HashMap<String, Map<String, Object>>();
        Map<String, Integer> local = new HashMap<String, Integer>();
        Map<String, Integer> certMap = new HashMap<String, Integer>();

        Map<String, List<String>> certDatas = new HashMap<String, List<String>>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        List<String> certList = null;
        for (Map<String, Object> item : cardList) {
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            tempAssets.put(cardNo, item);
        }

        // Stored cards fail first. The returned identifiers are lower-cased to find the item.
        List<String> cardNoList = assetManagerBusiness.checkAssetExist(new ArrayList<String>(tempAssets.keySet()));

        if (!cardNoList.isEmpty()) {
            for (String tempCardNo : cardNoList) {
                String cardNo = tempCardNo.toLowerCase();
                Map<String, Object> assetInfo = tempAssets.get(cardNo);
                if (null != assetInfo) {
                    Integer type = (Integer) assetInfo.get("type");
                    String deviceName =
                            Constants.ASSET_TYPE.get(type);
                    failure.add(assetInfo);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName + "资产信息已存在"));
                }
            }
            cardList.removeAll(failure);
        }

        if (!cardList.isEmpty()) {
            failure.clear();
            X509Certificate x509Cert = null;
            for (Map<String, Object> item : cardList) {
                certList = new ArrayList<String>();
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                String deviceName =
                        Constants.ASSET_TYPE.get(type);
                // The first certificate that fails to parse or repeats a serial stops the card.
                // Serials of its earlier certificates stay in local and still count as taken for
                // later cards.
                x509Cert = CertUtil.getCertFromStr((String) item.get("rsaSignCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA签名证书解析失败"));
                    continue;
                }

                String certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA签名证书与本地证书重复"));
                    continue;
                }

                x509Cert = CertUtil.getCertFromStr((String) item.get("rsaEncCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA加密证书解析失败"));
                    continue;
                }

                certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA加密证书与本地证书重复"));
                    continue;
                }

                x509Cert = CertUtil.getCertFromStr((String) item.get("sm2SignCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2签名证书解析失败"));
                    continue;
                }

                certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2签名证书与本地证书重复"));
                    continue;
                }

                x509Cert = CertUtil.getCertFromStr((String) item.get("sm2EncCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2加密证书解析失败"));
                    continue;
                }

                certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                    // A card's serial list is stored only once all four of its certificates have
                    // passed.
                    certDatas.put(cardNo, certList);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2加密证书与本地证书重复"));
                    continue;
                }
            }

            cardList.removeAll(failure);
        }

        if (!cardList.isEmpty() && !local.isEmpty()) {
            failure.clear();
            // All serials collected in local are sent. Each remaining card fails if any of its
            // four serials is stored.
            List<String> snList = assetManagerBusiness.checkCertSnExist(new ArrayList<String>(local.keySet()));
            if (!snList.isEmpty()) {
                for (String tempSn : snList) {
                    certMap.put(tempSn, 1);
                }
                for (Map<String, Object> item : cardList) {
                    String cardNo = ((String) item.get("cardNo")).toLowerCase();
                    Integer type = (Integer) item.get("type");
                    String deviceName =
                            Constants.ASSET_TYPE.get(type);
                    certList = certDatas.get(cardNo);
                    for (String tempSn : certList) {
                        if (null != certMap.get(tempSn)) {
                            failure.add(item);
                            failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                                    + "数据库证书重复"));
                            break;
                        }
                    }
                }
                cardList.removeAll(failure);
            }
        }

        // Survivors are registered with their type, so that mobiles in the same batch may name
        // them as related cards.
        if (!cardList.isEmpty()) {
            for (Map<String, Object> item : cardList) {
                certList = new ArrayList<String>();
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                relationCardNoMap.put(cardNo, type);
            }
        }
    }

    // 批量自动同步更新证书
    public List<Map<String, Object>> updateSyncAssets(List<Map<String, Object>> cardList,
                                                      List<Map<String, Object>> mobileList) {
        // Validates card and mobile updates, saves them with updateSyncAsset, and sends the card
        // numbers whose certificates changed on the certChange topic. checkUpdateCardRepeat marks
        // a card in cardNoScMap when at least one of its serials is not yet stored, so unchanged
        // cards are saved without a message.
        List<Map<String, Object>> failureDesc = new ArrayList<Map<String, Object>>();
        Map<String, String> cardNoScMap = new HashMap<String, String>();
        Map<String, String> relationAndMobileCardMap = new HashMap<String, String>();

        if (!cardList.isEmpty()) {
            checkUpdateCardRepeat(cardList, failureDesc, cardNoScMap);
        }

        if (!mobileList.isEmpty()) {
            checkUpdateMobileRepeat(mobileList, failureDesc);
        }

        // Returns early when the checks rejected every item, so nothing is saved.
        if (cardList.isEmpty() && mobileList.isEmpty()) {
            return failureDesc;
        }

        // cardNoScMap tells the update which cards carry new certificates.
        assetManagerBusiness.updateSyncAsset(cardList, mobileList, cardNoScMap, relationAndMobileCardMap);

        if (!cardNoScMap.isEmpty()) {
            try {
                EcssMessage ecssMessage = new EcssMessage("certChange", cardNoScMap.keySet());
                ecssMessage.sendMessage();
            } catch (Exception e) {
                logger.error("自动同步程序更新资产时发送证书变更消息失败", e);
                throw new RuntimeException("自动同步程序更新资产时发送证书变更消息失败");
            }
        }

        return failureDesc;
    }


    /**
     * Checks mobile updates. The card must exist with its stored type, any related card must be
     * stored with type 4 or 5, and the IMEI and serial may already be stored only for this same
     * card. An IMEI or serial held by this very card therefore passes, unlike in
     * checkMobileRepeat.
     */
    private void checkUpdateMobileRepeat(List<Map<String, Object>> mobileList,
                                         List<Map<String, Object>> failureDesc) {
        Map<String, Map<String, Object>> tempAssets = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tempAssetSn = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tempImei = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tempRelationCardNos = new HashMap<String, Map<String, Object>>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : mobileList) {
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            Integer type = (Integer) item.get("type");
            String imei = (String) item.get("imei");
            tempAssets.put(cardNo, item);
            tempImei.put(imei, item);

            if (StringUtils.isNotBlank((String) item.get("sn"))) {
                tempAssetSn.put((String) item.get("sn"), item);
            }

            if (StringUtils.isNotBlank((String) item.get("relationCardNo"))) {
                tempRelationCardNos.put(((String) item.get("relationCardNo")).toLowerCase(), item);
            }
        }

        // checkAssetTypeExist returns card number to stored type text. A card missing from it
        // fails as not existing.
        Map<String, String> cardNoList = assetManagerBusiness.checkAssetTypeExist(new ArrayList<String>(tempAssets.keySet()));

        for (Map<String, Object> item : mobileList) {
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            String imei = (String) item.get("imei");
            Integer type = (Integer) item.get("type");
            String deviceName = Constants.ASSET_TYPE.get(type);
            if (cardNoList != null && null != cardNoList.get(cardNo)) {
                Integer dataType = Integer.valueOf(cardNoList.get(cardNo));
                if (type != dataType) {
                    tempImei.remove(imei);
                    tempAssetSn.remove((String) item.get("sn"));

                    if (StringUtils.isNotBlank((String) item.get("relationCardNo"))) {
                        tempRelationCardNos.remove(((String) item.get("relationCardNo")).toLowerCase());
                    }

                    failure.add(item);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "资产类型与数据库中的资产类型不一致"));
                }
            } else {
                tempImei.remove(imei);
                tempAssetSn.remove((String) item.get("sn"));

                if (StringUtils.isNotBlank((String) item.get("relationCardNo"))) {
                    tempRelationCardNos.remove(((String) item.get("relationCardNo")).toLowerCase());
                }

                failure.add(item);
                failureDesc.add(bulidFailureResult(imei, type, deviceName + "对应的资产不存在"));
            }
        }

        mobileList.removeAll(failure);


        if (!mobileList.isEmpty() && !tempRelationCardNos.keySet().isEmpty()) {
            failure.clear();
            Map<String, String> existsList = assetManagerBusiness.checkAssetTypeExist(new ArrayList<String>(tempRelationCardNos.keySet()));
            for (Map<String, Object> item : mobileList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                String relationCardNo = StringUtils.lowerCase((String) item.get("relationCardNo"));
                Integer type = (Integer) item.get("type");
                String deviceName = Constants.ASSET_TYPE.get(type);
                String imei = (String) item.get("imei");

                // A related card that is not stored fails. One stored with a type other than 4 or
                // 5 fails. A blank relation passes.
                if (StringUtils.isNotBlank(relationCardNo) && (existsList == null || existsList.get(relationCardNo) == null)) {
                    tempImei.remove(imei);
                    tempAssetSn.remove((String) item.get("sn"));
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "关联资产对应的资产不存在"));
                } else if (StringUtils.isNotBlank(relationCardNo) &&
                        existsList != null && existsList.get(relationCardNo) != null &&
                        (Integer.valueOf(existsList.get(relationCardNo)) != 4 && Integer.valueOf(existsList.get(relationCardNo)) != 5)) {
                    tempImei.remove(imei);
                    tempAssetSn.remove((String) item.get("sn"));
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "关联资产对应的资产类型非法"));
                }
            }

            mobileList.removeAll(failure);
        }

        if (!mobileList.isEmpty()) {
            failure.clear();
            // Returns IMEI to owning card. An IMEI owned by a different card, compared ignoring
            // case, fails the item.
            Map<String, String> imeiMap = assetManagerBusiness.checkMobileImeiCardNoExist(new ArrayList<String>(tempImei.keySet()));
            for (String tempImeiStr : imeiMap.keySet()) {
                Map<String, Object> assetInfo = tempImei.get(tempImeiStr);
                if (null != assetInfo && !imeiMap.get(tempImeiStr).equalsIgnoreCase((String) assetInfo.get
                        ("cardNo"))) {
                    String cardNo = (String) assetInfo.get("cardNo");
                    Integer type = (Integer) assetInfo.get("type");
                    String deviceName = Constants.ASSET_TYPE.get(type);
                    String imei = (String) assetInfo.get("imei");
                    tempAssetSn.remove((String) assetInfo.get("sn"));
                    failure.add(assetInfo);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "设备IMEI已存在"));
                }
            }

            mobileList.removeAll(failure);
        }

        if (!mobileList.isEmpty()) {
            failure.clear();
            // Returns serial to owning card, with the same rule: a serial owned by a different
            // card fails the item.
            Map<String, String> snMap = assetManagerBusiness.checkMobileSnCardNoExist(new ArrayList<String>(tempAssetSn.keySet()));
            for (String sn : snMap.keySet()) {
                Map<String, Object> assetInfo = tempAssetSn.get(sn);
                if (null != assetInfo && !snMap.get(sn).equalsIgnoreCase((String) assetInfo.get("cardNo"))) {
                    String cardNo = (String) assetInfo.get("cardNo");
                    Integer type = (Integer) assetInfo.get("type");
                    String deviceName = Constants.ASSET_TYPE.get(type);
                    String imei = (String) assetInfo.get("imei");
                    failure.add(assetInfo);
                    failureDesc.add(bulidFailureResult(imei, type, deviceName + "设备SN已存在"));
                }
            }

            mobileList.removeAll(failure);
        }

    }


    /**
     * Checks card updates. The card must already exist, its four certificates must parse with
     * serials unique in the batch, and any serial stored for another card fails it. cardNoScMap
     * collects the cards that have at least one serial not yet stored.
     */
    private void checkUpdateCardRepeat(List<Map<String, Object>> cardList, List<Map<String, Object>> failureDesc, Map<String, String> cardNoScMap) {
        Map<String, Map<String, Object>> tempAssets = new HashMap<String, Map<String, Object>>();
        Map<String, Integer> local = new HashMap<String, Integer>();

        Map<String, List<String>> certDatas = new HashMap<String, List<String>>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : cardList) {
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            tempAssets.put(cardNo, item);
        }

        List<String> cardNoList = assetManagerBusiness.checkAssetExist(new ArrayList<String>(tempAssets.keySet()));


        for (Map<String, Object> item : cardList) {
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            // Cards absent from checkAssetExist fail. A null answer fails every card.
            if (!(cardNoList != null && cardNoList.contains(cardNo))) {
                Integer type = (Integer) item.get("type");
                String deviceName = Constants.ASSET_TYPE.get(type);
                tempAssets.remove(cardNo);
                failure.add(item);
                failureDesc.add(bulidFailureResult(cardNo, type, deviceName + "对应的资产不存在"));
            }
        }

        cardList.removeAll(failure);

        if (!cardList.isEmpty()) {
            failure.clear();
            X509Certificate x509Cert = null;
            for (Map<String, Object> item : cardList) {
                List<String> certList = new ArrayList<String>();
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                String deviceName =
                        Constants.ASSET_TYPE.get(type);
                x509Cert = CertUtil.getCertFromStr((String) item.get("rsaSignCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA签名证书解析失败"));
                    continue;
                }

                String certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA签名证书与本地证书重复"));
                    continue;
                }

                x509Cert = CertUtil.getCertFromStr((String) item.get("rsaEncCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA加密证书解析失败"));
                    continue;
                }

                certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "RSA加密证书与本地证书重复"));
                    continue;
                }

                x509Cert = CertUtil.getCertFromStr((String) item.get("sm2SignCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2签名证书解析失败"));
                    continue;
                }

                certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2签名证书与本地证书重复"));
                    continue;
                }

                x509Cert = CertUtil.getCertFromStr((String) item.get("sm2EncCert"));
                if (null == x509Cert) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2加密证书解析失败"));
                    continue;
                }

                certSn = CertUtil.getSn(x509Cert);
                if (null == local.get(certSn)) {
                    local.put(certSn, 1);
                    certList.add(certSn);
                    certDatas.put(cardNo, certList);
                } else {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                            + "SM2加密证书与本地证书重复"));
                    continue;
                }
            }

            cardList.removeAll(failure);
        }

        if (!cardList.isEmpty() && !local.isEmpty()) {
            failure.clear();
            // queryCertSn maps each stored serial to its owning card. An empty or null answer
            // means no serial is stored, so every surviving card is marked as changed.
            Map<String, String> certMap = assetManagerBusiness.queryCertSn(new ArrayList<String>(local.keySet()));
            if (certMap == null || certMap.isEmpty()) {
                certMap = new HashMap<String, String>();
            }

            for (Map<String, Object> item : cardList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                String deviceName =
                        Constants.ASSET_TYPE.get(type);
                List<String> certList = certDatas.get(cardNo);
                // A serial owned by another card fails this card. A serial missing from the
                // database marks the card as changed, and every serial is still compared.
                for (String tempSn : certList) {
                    if (null != certMap.get(tempSn)) {
                        if (!cardNo.equalsIgnoreCase(certMap.get(tempSn))) {
                            // Removal is needed because an earlier serial of the same card may
                            // already have marked the card as changed.
                            cardNoScMap.remove(cardNo);
                            failure.add(item);
                            failureDesc.add(bulidFailureResult(cardNo, type, deviceName
                                    + "数据库证书重复"));
                            break;
                        }
                    } else {
                        cardNoScMap.put(cardNo, "1");
                        continue;
                    }
                }
            }

            cardList.removeAll(failure);
        }
    }

    /**
     * Second stage of saveSyncProducts. Cards and mobiles must exist with the same stored type,
     * and backup cards must be known. Each item is then checked against stored orders: items from
     * the fixed department need an orderCode present in the order map from u8AmsInfoService, and
     * the others must agree with their order's stored project, activation state and customer.
     * Failing orders are dropped from the correct* maps and the origin map, so saveSyncProducts
     * does not receive them.
     */
    private void checkSaveProducts(List<Map<String, Object>> cardList,
                                   List<Map<String, Object>> mobileList,
                                   List<Map<String, Object>> backupCardList,
                                   List<Map<String, Object>> failureDesc,
                                   Map<String, String> correctOrderProjectMap,
                                   Map<String, String> correctOrderStateMap,
                                   Map<String, String> correctOrderCustomerMap,
                                   Map<String, String> orderTypeMap,
                                   Map<String, Integer> orderCodeMap,
                                   Map<String, Integer> correctOrderOriginMap
    ) {
        List<Map<String, Object>> assetList = new ArrayList<Map<String, Object>>();
        assetList.addAll(cardList);
        assetList.addAll(mobileList);
        Map<String, Map<String, Object>> tempAssets = new HashMap<String, Map<String, Object>>();
        List<Map<String, Object>> failure = new ArrayList<Map<String, Object>>();
        if (!assetList.isEmpty()) {
            for (Map<String, Object> item : assetList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                tempAssets.put(cardNo, item);
            }

            // Cards and mobiles that checkAssetExist does not return fail as not existing.
            List<String> cardNoList = assetManagerBusiness.checkAssetExist(new ArrayList<String>(tempAssets.keySet()));

            for (Map<String, Object> item : assetList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                String deviceName = Constants.ASSET_TYPE.get(type);
                if (!(cardNoList != null && cardNoList.contains(cardNo))) {
                    tempAssets.remove(cardNo);
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei") : cardNo, type, deviceName + "对应的资产不存在"));
                }
            }

            assetList.removeAll(failure);
            cardList.removeAll(failure);
            mobileList.removeAll(failure);
        }

        if (!assetList.isEmpty()) {
            Map<String, String> assetTypeMap = assetManagerBusiness.checkAssetTypeExist(new ArrayList<String>(tempAssets.keySet()));
            for (Map<String, Object> item : assetList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                String deviceName = Constants.ASSET_TYPE.get(type);
                // The stored type is text, so the item's Integer type is compared through
                // String.valueOf. For example, type 4 matches stored "4".
                if (!(assetTypeMap != null && String.valueOf(type).equals(assetTypeMap.get(cardNo)))) {
                    tempAssets.remove(cardNo);
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                            : cardNo, type, deviceName + "与数据库中的资产类型不一致"));
                }
            }

            assetList.removeAll(failure);
            cardList.removeAll(failure);
            mobileList.removeAll(failure);
        }

        if (!backupCardList.isEmpty()) {
            // Backup cards are keyed by cardNo here. Survivors join assetList only now, so the
            // existence and type checks above never see them.
            tempAssets = new HashMap<String, Map<String, Object>>();
            for (Map<String, Object> item : backupCardList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                tempAssets.put(cardNo, item);
            }

            List<String> bCardList = assetManagerBusiness.checkBakcardExist(new ArrayList<String>(tempAssets.keySet()));

            for (Map<String, Object> item : backupCardList) {
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                Integer type = (Integer) item.get("type");
                String deviceName = Constants.ASSET_TYPE.get(type);
                if (!(bCardList != null && bCardList.contains(cardNo))) {
                    failure.add(item);
                    failureDesc.add(bulidFailureResult(cardNo, type, deviceName + "对应的信息不存在"));
                }
            }

            backupCardList.removeAll(failure);
            assetList.addAll(backupCardList);
        }


        Map<String, String> orderProjectMap = new HashMap<String, String>();
        Map<String, String> orderActiveMap = new HashMap<String, String>();
        Map<String, String> orderCustomerMap = new HashMap<String, String>();

        if (!assetList.isEmpty()) {
            failure.clear();

            if (!correctOrderProjectMap.isEmpty()) {
                assetManagerBusiness.queryOrderProject(new ArrayList<String>(correctOrderProjectMap.keySet()), orderProjectMap, orderActiveMap);
                assetManagerBusiness.queryOrderCustomer(new ArrayList<String>(correctOrderProjectMap.keySet()), orderCustomerMap);
            }

            Map<String, String> orderMapU8 = new HashMap<String, String>();
            for (Map<String, Object> map : assetList) {
                String orderDepartment = (String) map.get("orderOrigin");
                if (orderDepartment.equals("战略市场部")) {
                    // The external order map is loaded once, and only when at least one item comes
                    // from the fixed department.
                    orderMapU8 = u8AmsInfoService.queryufOrdersDb();
                    break;
                }
            }

            for (Map<String, Object> item : assetList) {
                String orderDepartment = (String) item.get("orderOrigin");
                Integer type = (Integer) item.get("type");
                String projectName = (String) item.get("project");
                String deviceName = Constants.ASSET_TYPE.get(item.get("type"));
                String cardNo = ((String) item.get("cardNo")).toLowerCase();
                if (orderDepartment.equals("战略市场部")) {
                    // Order codes are upper-cased before the lookup, and each distinct code is
                    // recorded once in orderCodeMap for the save.
                    String orderCode = ((String) item.get("orderCode")).toUpperCase();

                    if (!orderMapU8.containsKey(orderCode)) {
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                                : cardNo, type, deviceName + "u8中不存在对应订单"));
                        continue;
                    }
                    if (!orderCodeMap.containsKey(orderCode)) {
                        orderCodeMap.put(orderCode, 1);
                    }

                } else {
                    // For other items, the order name and project are cut again using the prefix
                    // remembered by checkSyncProject.
                    String orderType = orderTypeMap.get(cardNo.toLowerCase());
                    String orderName = projectName.trim().substring(orderType.length(), orderType.length()
                            + Constants.CUSTOMER_ORDER_TYPE.get(orderType));
                    projectName = projectName.trim().substring(orderType.length() + Constants
                            .CUSTOMER_ORDER_TYPE.get(orderType), projectName.trim().indexOf("&"));

                    // Same stored-value comparison as in dataFilter type 6: only a stored value
                    // that differs from the file, ignoring case, fails the item and its order.
                    if (orderProjectMap != null && null != orderProjectMap.get(orderName) &&
                            !(orderProjectMap.get(orderName)).equalsIgnoreCase(correctOrderProjectMap.get(orderName))) {
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                                : cardNo, type, deviceName + "数据库订单名称-项目名称关系不一致"));
                        correctOrderCustomerMap.remove(orderName);
                        correctOrderProjectMap.remove(orderName);
                        correctOrderStateMap.remove(orderName);
                        correctOrderOriginMap.remove(orderName);
                    } else if (orderActiveMap != null && null != orderActiveMap.get(orderName) &&
                            !(orderActiveMap.get(orderName)).equalsIgnoreCase(correctOrderStateMap.get(orderName))) {
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                                : cardNo, type, deviceName + "数据库订单名称-订单激活类型关系不一致"));
                        correctOrderProjectMap.remove(orderName);
                        correctOrderStateMap.remove(orderName);
                        correctOrderCustomerMap.remove(orderName);
                        correctOrderOriginMap.remove(orderName);
                    } else if (orderCustomerMap != null && null != orderCustomerMap.get(orderName) &&
                            !(orderCustomerMap.get(orderName)).equalsIgnoreCase(correctOrderCustomerMap.get(orderName))) {
                        failure.add(item);
                        failureDesc.add(bulidFailureResult(type == 1 || type == 2 ? (String) item.get("imei")
                                : cardNo, type, deviceName + "数据库订单名称-客户名称不一致"));
                        correctOrderProjectMap.remove(orderName);
                        correctOrderStateMap.remove(orderName);
                        correctOrderCustomerMap.remove(orderName);
                        correctOrderOriginMap.remove(orderName);
                    }
                }
            }

            // Failures are removed from all four lists by content comparison of the maps.
            assetList.removeAll(failure);
            cardList.removeAll(failure);
            mobileList.removeAll(failure);
            backupCardList.removeAll(failure);

        }
    }

    /**
     * Filters backup-card rows through dataFilterBakcardFormat and saves the survivors with
     * saveBakcardFormats. No message is sent.
     */
    public ImportResultBean formatBakcard(List<String[]> datas) {
        Map<String, String[]> temp = new HashMap<String, String[]>();
        List<String[]> repetitionFail = new ArrayList<String[]>();
        List<String[]> unExistsAssetFail = new ArrayList<String[]>();
        List<String[]> unDistinguishKuepFail = new ArrayList<String[]>();
        List<String[]> isUseBackcardFail = new ArrayList<String[]>();
        dataFilterBakcardFormat(datas, temp, repetitionFail, unExistsAssetFail, unDistinguishKuepFail, isUseBackcardFail);
        // Sum of the four failure lists, reported in the same order as the detail array.
        int failureCount = repetitionFail.size() + unExistsAssetFail.size() + unDistinguishKuepFail.size() + isUseBackcardFail.size();
        if (!datas.isEmpty()) {
            assetManagerBusiness.saveBakcardFormats(datas, temp);
        }

        List<AssetImportMsg> failResult = createFailureMsg(repetitionFail, "excel数据重复", 0);
        failResult.addAll(createFailureMsg(unExistsAssetFail, "数据库对应的备份卡不存在", 0));
        failResult.addAll(createFailureMsg(unDistinguishKuepFail, "kuep业务数据未初始化", 0));
        failResult.addAll(createFailureMsg(isUseBackcardFail, "备份卡已被使用，状态不为未备份", 0));
        ImportResultBean resultBean = new ImportResultBean();
        resultBean.setSucessCount(datas.size());
        resultBean.setFailCount(failureCount);
        resultBean.setFailCardsMsg(failResult);
        resultBean.setDetail(new Integer[]{repetitionFail.size(), unExistsAssetFail.size(), unDistinguishKuepFail.size(), isUseBackcardFail.size()});
        return resultBean;
    }

    /**
     * Drops rows with a blank column 0. It fails repeated card numbers, cards that
     * queryBakcardByCardNo does not know, and cards that queryBakcardUseByCardNo lists as in use.
     */
    private void dataFilterBakcardFormat(List<String[]> datas, Map<String, String[]> temp, List<String[]> repetitionFail, List<String[]> unExistsAssetFail,
                                         List<String[]> unDistinguishKuepFail, List<String[]> isUseBackcardFail) {
        Map<String, Integer> local = new HashMap<String, Integer>();
        Map<String, Integer> tempExistsAsset = new HashMap<String, Integer>();
        Map<String, Integer> tempUseBakcard = new HashMap<String, Integer>();
        List<String[]> tempDelete = new ArrayList<String[]>();
        for (String[] item : datas) {
            if (StringUtils.isBlank(item[0])) {
                tempDelete.add(item);
            }
        }

        datas.removeAll(tempDelete);

        for (String[] item : datas) {
            if (null == local.get(item[0].toLowerCase())) {
                local.put(item[0].toLowerCase(), 1);
                temp.put(item[0].toLowerCase(), item);
            } else {
                repetitionFail.add(item);
            }
        }

        datas.removeAll(repetitionFail);

        if (!datas.isEmpty()) {
            // Existence is checked by lower-cased card number. A null map fails every row.
            tempExistsAsset = assetManagerBusiness.queryBakcardByCardNo(new ArrayList<String>(temp.keySet()));
            for (String[] item : datas) {
                if (tempExistsAsset == null || null == tempExistsAsset.get(item[0].toLowerCase())) {
                    unExistsAssetFail.add(item);
                    temp.remove(item[0].toLowerCase());
                }
            }

            datas.removeAll(unExistsAssetFail);
        }

        if (!datas.isEmpty()) {
            tempUseBakcard = assetManagerBusiness.queryBakcardUseByCardNo(new ArrayList<String>(temp.keySet()));
            for (String[] item : datas) {
                // Presence in the in-use map fails the row. A null map lets every row through,
                // unlike the existence check, where a null map fails everything.
                if (tempUseBakcard != null && null != tempUseBakcard.get(item[0].toLowerCase())) {
                    isUseBackcardFail.add(item);
                    temp.remove(item[0].toLowerCase());
                }
            }

            datas.removeAll(isUseBackcardFail);
        }

    }

    /**
     * Passes the status list straight to the business layer with no filtering.
     */
    @Override
    public void updateBackupCardStatus(List<BackupCardScBean> backupCardList) {
        assetManagerBusiness.updateBackupCardStatus(backupCardList);
    }

    /**
     * Delegates the product checkout check directly to the business layer and returns its failure
     * entries unchanged.
     */
    public List<Map<String, Object>> checkOutProducts(List<Map<String, Object>> cardList,
                                                      List<Map<String, Object>> mobileList,
                                                      List<Map<String, Object>> backupCardList) {
        return assetManagerBusiness.checkOutProducts(cardList, mobileList, backupCardList);
    }

    /**
     * Delegates the four-certificate update for one card and returns the business layer's integer
     * result.
     */
    public int updateAssetCerts(String cardNo, String rsaSignCert,
                                String rsaEncCert, String sm2SignCert, String sm2EncCert, Integer type) {
        return assetManagerBusiness.updateAssetCerts(cardNo, rsaSignCert, rsaEncCert,
                sm2SignCert, sm2EncCert, type);
    }

    /**
     * Delegates the authority check between the two card identifiers and returns the business
     * layer's integer result.
     */
    public int checkAssetAuthority(String mangeCardId, String localCardId) {
        return assetManagerBusiness.checkAssetAuthority(mangeCardId, localCardId);
    }


    /**
     * Saves activation logs for the given mode and beans, then updates per-customer statistics.
     * saveActivateLogs returns customer id to activation count. When that map is non-empty, chip
     * totals are first set for the customers that queryUncollectedChipCount reports, and only then
     * are activation counts applied. A blank mode or an empty list is rejected with
     * IllegalArgumentException before anything is saved.
     */
    @Override
    public void noticeActivedCard(String mode, List<ActivateBean> activateBeans) {
        if (StringUtils.isBlank(mode) || null == activateBeans || activateBeans.isEmpty()) {
            throw new IllegalArgumentException("激活信息不能为空");
        }
        Map<Long, Long> customerCount = assetManagerBusiness.saveActivateLogs(mode, activateBeans);
        if (!customerCount.isEmpty()) {
            // updateCardActivateCount只更新已有统计行的客户，没有统计行的客户先按其芯片数建立
            Map<Long, Long> totals = assetManagerBusiness.queryUncollectedChipCount(new ArrayList<Long>(customerCount.keySet()));
            // Skipped when queryUncollectedChipCount reports no customers.
            if (!totals.isEmpty()) {
                activateCollectBusiness.updateCardTotalCount(totals);
            }
            activateCollectBusiness.updateCardActivateCount(customerCount);
        }
    }
}
