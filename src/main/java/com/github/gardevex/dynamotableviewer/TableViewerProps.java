package com.github.gardevex.dynamotableviewer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import software.amazon.jsii.Jsii;

/**
 * Props for `TableViewer`.
 */
@Jsii(module = $Module.class, fqn = "cdk-dynamo-table-viewer.TableViewerProps")
@software.amazon.jsii.Jsii.Proxy(TableViewerProps.Jsii$Proxy.class)
public interface TableViewerProps extends software.amazon.jsii.JsiiSerializable {

    /**
     * The table to show.
     */
    software.amazon.awscdk.services.dynamodb.Table getTable();

    /**
     * The key to sort by.
     */
    default java.lang.String getSortBy() {
        // Null means the value was not given. Such keys are omitted from $jsii$toJson.
        return null;
    }

    /**
     * The title to use.
     */
    default java.lang.String getTitle() {
        return null;
    }

    /**
     * @return a {@link Builder} of {@link TableViewerProps}
     */
    static Builder builder() {
        return new Builder();
    }
    /**
     * A builder for {@link TableViewerProps}
     */
    public final static class Builder {
        private software.amazon.awscdk.services.dynamodb.Table table;
        private java.lang.String sortBy;
        private java.lang.String title;

        /**
         * Sets the value of {@link TableViewerProps#getTable}
         * @param table The table to show. This parameter is required.
         * @return {@code this}
         */
        public Builder table(final software.amazon.awscdk.services.dynamodb.Table table) {
            this.table = table;
            return this;
        }

        /**
         * Sets the value of {@link TableViewerProps#getSortBy}
         * @param sortBy The key to sort by.
         *               This parameter is optional.
         * @return {@code this}
         */
        public Builder sortBy(final java.lang.String sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        /**
         * Sets the value of {@link TableViewerProps#getTitle}
         * @param title The title to use.
         *              This parameter is optional.
         * @return {@code this}
         */
        public Builder title(final java.lang.String title) {
            this.title = title;
            return this;
        }

        /**
         * Builds the configured instance.
         * @return a new instance of {@link TableViewerProps}
         * @throws NullPointerException if any required attribute was not provided
         */
        public TableViewerProps build() {
            return new Jsii$Proxy(table, sortBy, title);
        }
    }

    /**
     * An implementation for {@link TableViewerProps}
     */
    final class Jsii$Proxy extends software.amazon.jsii.JsiiObject implements TableViewerProps {
        private final software.amazon.awscdk.services.dynamodb.Table table;
        private final java.lang.String sortBy;
        private final java.lang.String title;

        /**
         * All three values are read once from the referenced object and kept in final fields.
         * Later changes there are not seen through this proxy.
         */
        protected Jsii$Proxy(final software.amazon.jsii.JsiiObjectRef objRef) {
            super(objRef);
            this.table = this.jsiiGet("table", software.amazon.awscdk.services.dynamodb.Table.class);
            this.sortBy = this.jsiiGet("sortBy", java.lang.String.class);
            this.title = this.jsiiGet("title", java.lang.String.class);
        }

        private Jsii$Proxy(final software.amazon.awscdk.services.dynamodb.Table table, final java.lang.String sortBy, final java.lang.String title) {
            super(software.amazon.jsii.JsiiObject.InitializationMode.JSII);
            // Only table is required. sortBy and title may stay null.
            this.table = java.util.Objects.requireNonNull(table, "table is required");
            this.sortBy = sortBy;
            this.title = title;
        }

        @Override
        public software.amazon.awscdk.services.dynamodb.Table getTable() {
            return this.table;
        }

        @Override
        public java.lang.String getSortBy() {
            return this.sortBy;
        }

        @Override
        public java.lang.String getTitle() {
            return this.title;
        }

        @Override
        public com.fasterxml.jackson.databind.JsonNode $jsii$toJson() {
            ObjectMapper om = software.amazon.jsii.JsiiObjectMapper.INSTANCE;
            ObjectNode data = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();

            data.set("table", om.valueToTree(this.getTable()));
            // Optional keys are left out when null rather than written as JSON null. Table is
            // always written.
            if (this.getSortBy() != null) {
                data.set("sortBy", om.valueToTree(this.getSortBy()));
            }
            if (this.getTitle() != null) {
                data.set("title", om.valueToTree(this.getTitle()));
            }

            // The result has the shape {"$jsii.struct": {"fqn": ..., "data": {...}}}, so the
            // struct's type name travels with its values.
            ObjectNode struct = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
            struct.set("fqn", om.valueToTree("cdk-dynamo-table-viewer.TableViewerProps"));
            struct.set("data", data);

            ObjectNode obj = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
            obj.set("$jsii.struct", struct);

            return obj;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            // Comparing getClass() means only another Jsii$Proxy can be equal, never some other
            // TableViewerProps implementation.
            if (o == null || getClass() != o.getClass()) return false;

            TableViewerProps.Jsii$Proxy that = (TableViewerProps.Jsii$Proxy) o;

            if (!table.equals(that.table)) return false;
            if (this.sortBy != null ? !this.sortBy.equals(that.sortBy) : that.sortBy != null) return false;
            return this.title != null ? this.title.equals(that.title) : that.title == null;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, with null counting as 0, so equal proxies hash
            // alike. With both optional fields null, the result is table.hashCode() * 961.
            int result = this.table.hashCode();
            result = 31 * result + (this.sortBy != null ? this.sortBy.hashCode() : 0);
            result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
            return result;
        }
    }
}
