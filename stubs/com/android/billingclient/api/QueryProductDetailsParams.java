// Stand-in for Google Play Billing (not to be had here), under the member names the app calls.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> products) {
            this.products = products;
            return this;
        }

        public QueryProductDetailsParams a() {
            // No checks here; the real builder rejects a null or empty list, or mixed product
            // types, with IllegalArgumentException.
            return new QueryProductDetailsParams(products);
        }
    }

    public static class Product {
        final String type;
        final String id;

        private Product(String type, String id) {
            this.type = type;
            this.id = id;
        }

        public static ProductBuilder a() {
            return new ProductBuilder();
        }
    }

    public static class ProductBuilder {
        private String type;
        private String id;

        public ProductBuilder setProductType(String type) {
            this.type = type;
            return this;
        }

        public ProductBuilder setProductId(String id) {
            this.id = id;
            return this;
        }

        public Product a() {
            return new Product(type, id);
        }
    }
}
