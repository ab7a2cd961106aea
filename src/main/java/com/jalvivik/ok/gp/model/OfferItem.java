/*
 * Parses one offer from a JSON object into an OfferItem, plus an OfferStep for each object in its
 * "is" array. Parsing is lenient. Absent strings take the library's default, absent numbers take 0
 * or -1, and any exception thrown while parsing yields null rather than a partly filled offer.
 */
package com.jalvivik.ok.gp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferItem {
    private int price;
    private int cid;
    private int offerType;
    private String name;
    /**
     * Raw list of OfferStep that stays null, not empty, when the payload has no "is" array or that
     * array is empty.
     */
    private List steps;
    private String pid;
    private String icon;
    private String appId;
    private String currency;

    private String title;
    private String description;
    private String link;
    private String tid;
    private JSONObject data;

    /**
     * A null json also ends in null, because the first optString call on it throws and the catch
     * swallows the exception.
     */
    public static OfferItem fromJson(JSONObject json) {
        try {
            String pid = json.optString("pid");

            OfferItem offer = new OfferItem();

            offer.pid = pid;
            offer.tid = json.optString("tid");
            offer.currency = json.optString("cur");


            offer.cid = json.optInt("cid");
            offer.appId = json.optString("appId");
            offer.icon = json.optString("icon");
            offer.title = json.optString("title");
            offer.name = json.optString("name");
            offer.description = json.optString("descn");
            // Price and offer type default to -1 when missing or not numeric, while cid above
            // defaults to 0.
            offer.price = json.optInt("price", -1);
            offer.offerType = json.optInt("ot", -1);
            offer.link = json.optString("link");

            JSONArray is = json.optJSONArray("is");


            // Array elements that are not objects come back null from optJSONObject, are rejected
            // by OfferStep.fromJson and are dropped. For example, an array of three holding one
            // string yields two steps.
            if (is != null && is.length() > 0) {
                List sList = new ArrayList();
                int size = is.length();
                for (int i = 0; i < size; i++) {
                    OfferStep step = OfferStep.fromJson(is.optJSONObject(i));
                    if (step == null)
                        continue;
                    sList.add(step);
                }
                offer.steps = sList;
            }
            offer.data = json.optJSONObject("data");
            return offer;

        } catch (Exception e) {

        }
        return null;
    }

    public int getCid() {
        return cid;
    }

    public String getCurrency() {
        return currency;
    }

    public List getSteps() {
        return steps;
    }

    public JSONObject getData() {
        return data;
    }

    public String getPid() {
        return pid;
    }

    public String getAppId() {
        return appId;
    }

    public static class OfferStep {
        private int step;
        private int status;
        private int min;
        private int price;
        private int reward;

        /**
         * Each int field defaults to -1 when absent, and the reward is read from the "rs" key.
         */
        public static OfferStep fromJson(JSONObject json) {
            if (json == null)
                return null;
            try {
                OfferStep step = new OfferStep();
                step.step = json.optInt("step", -1);
                step.min = json.optInt("min", -1);
                step.price = json.optInt("price", -1);
                step.status = json.optInt("status", -1);
                step.reward = json.optInt("rs", -1);
                return step;
            } catch (Throwable e) {

            }
            return null;

        }

        public int getMin() {
            return min;
        }

        public int getStep() {
            return step;
        }
    }
}
