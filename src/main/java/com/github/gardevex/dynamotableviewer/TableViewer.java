/*
 * Java proxy for a construct whose logic runs in the jsii engine. The public constructor asks the
 * engine to create the remote object, and getEndpoint reads a property back from it. The nested
 * Builder gathers the parent, id and props, then calls that constructor.
 */
package com.github.gardevex.dynamotableviewer;

import software.amazon.jsii.Jsii;

@Jsii(module = $Module.class, fqn = "cdk-dynamo-table-viewer.TableViewer")
public class TableViewer extends software.amazon.awscdk.core.Construct {
    /**
     * Wraps an object the engine already holds, for when the runtime hands back an existing
     * reference.
     */
    protected TableViewer(final software.amazon.jsii.JsiiObjectRef objRef) {
        super(objRef);
    }

    protected TableViewer(final software.amazon.jsii.JsiiObject.InitializationMode initializationMode) {
        super(initializationMode);
    }

    public TableViewer(final software.amazon.awscdk.core.Construct parent, final java.lang.String id, final com.github.gardevex.dynamotableviewer.TableViewerProps props) {
        // JSII mode defers creation so that createNewObject can register this instance with the
        // engine. Each argument is null-checked first, so a missing one fails with its named
        // message.
        super(software.amazon.jsii.JsiiObject.InitializationMode.JSII);
        software.amazon.jsii.JsiiEngine.getInstance().createNewObject(this, new Object[] { java.util.Objects.requireNonNull(parent, "parent is required"), java.util.Objects.requireNonNull(id, "id is required"), java.util.Objects.requireNonNull(props, "props is required") });
    }

    public java.lang.String getEndpoint() {
        // Fetches "endpoint" from the engine-side object on every call, because no Java field
        // caches it.
        return this.jsiiGet("endpoint", java.lang.String.class);
    }

    public static final class Builder {
        private final software.amazon.awscdk.core.Construct parent;
        private final java.lang.String id;
        private final TableViewerProps.Builder props;

        public static Builder create(final software.amazon.awscdk.core.Construct parent, final java.lang.String id) {
            return new Builder(parent, id);
        }

        private Builder(final software.amazon.awscdk.core.Construct parent, final java.lang.String id) {
            this.parent = parent;
            this.id = id;
            this.props = new TableViewerProps.Builder();
        }

        /**
         * The table to show.
         */
        public Builder table(final software.amazon.awscdk.services.dynamodb.Table table) {
            this.props.table(table);
            return this;
        }

        /**
         * The key to sort by.
         */
        public Builder sortBy(final java.lang.String sortBy) {
            this.props.sortBy(sortBy);
            return this;
        }

        /**
         * The title to use.
         */
        public Builder title(final java.lang.String title) {
            this.props.title(title);
            return this;
        }

        /**
         * The required table is checked only inside props.build(), so omitting table(...) throws
         * NullPointerException before any construct is created.
         */
        public TableViewer build() {
            return new TableViewer(
                this.parent,
                this.id,
                this.props.build()
            );
        }
    }
}
