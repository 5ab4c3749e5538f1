/*
 * Base for tasks that count entries in an HTML page parsed with Jsoup. The first constructor keeps
 * a user agent for fetching a URL. The second takes an already parsed page along with a shared
 * fetch semaphore. countItems fetches when given a URL, otherwise uses the stored document, and
 * hands the result to the subclass's countEntries.
 */
package com.velnorix.wcup;

import android.app.Activity;

import java.util.concurrent.Semaphore;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

abstract class DocumentTask extends DataUpdateTask {

     protected abstract int countEntries(Document  document0);
     private Document document;
     private String userAgent;

      DocumentTask( Activity activity0,
                                    String requestUrl0,
                                  Object lock0, String charset0,
                                  String matchPage0, String userAgent0, boolean quite0){
         super(activity0,requestUrl0,lock0,charset0,matchPage0,quite0);
         userAgent = userAgent0;
     }

     DocumentTask( Activity activity0, String requestUrl0,
                                  Object lock0, String charset0,
                                  Document document0,
                                  Semaphore fetchLock0, boolean quite0){
        super(activity0,requestUrl0,lock0,charset0,null,fetchLock0,quite0);
        document=document0;
        userAgent = "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:52.0) Gecko/20100101 Firefox/52.0";
    }

    @Override
    protected int countItems(String url) {
        try {
            // When a URL is given, fetch the document now as part of the task
            if (url != null) document = Jsoup.connect(url).userAgent(userAgent).ignoreContentType(true).ignoreHttpErrors(true).timeout(10000).get();
            return countEntries(document);
        } catch (Exception | Error ee) {
            return 0;
        }
    }

}
