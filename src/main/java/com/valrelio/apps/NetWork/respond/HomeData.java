/*
 * Holds the parsed home response as nested beans that have private fields and getters only. The
 * field names toutiaozixun, item, title, thumb and link are the JSON keys of the shape shown
 * below, so renaming a field breaks that match.
 */
package com.valrelio.apps.NetWork.respond;

import java.util.List;

/**
 * The home API's answer: {"toutiaozixun":{"item":[{"title","thumb","link"}]}}.
 */
public class HomeData {

    private ToutiaozixunBean toutiaozixun;

    public ToutiaozixunBean getToutiaozixun() {
        return toutiaozixun;
    }

    public static class ToutiaozixunBean {

        /**
         * The home items in server order. The tests show the first four going to the banner and
         * the rest to the list.
         */
        private List<ItemBeanXX> item;

        public List<ItemBeanXX> getItem() {
            return item;
        }

        public static class ItemBeanXX {

            private String title;
            private String thumb;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
