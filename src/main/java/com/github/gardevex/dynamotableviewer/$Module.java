/*
 * Registers this module with the jsii runtime. The constructor names the module and its bundled
 * type archive, getDependencies lists the modules loaded alongside it, and resolveClass maps the
 * module's fully qualified type names to the Java classes the runtime should use.
 */
package com.github.gardevex.dynamotableviewer;

import java.util.Arrays;
import java.util.List;

import software.amazon.jsii.JsiiModule;

public final class $Module extends JsiiModule {
    public $Module() {
        super("cdk-dynamo-table-viewer", "3.1.2", $Module.class, "cdk-dynamo-table-viewer@3.1.2.jsii.tgz");
    }

    @Override
    public List<Class<? extends JsiiModule>> getDependencies() {
        return Arrays.asList(
            software.amazon.awscdk.services.apigateway.$Module.class,
            software.amazon.awscdk.services.dynamodb.$Module.class,
            software.amazon.awscdk.services.lambda.$Module.class,
            software.amazon.awscdk.core.$Module.class
        );
    }

    @Override
    protected Class<?> resolveClass(final String fqn) throws ClassNotFoundException {
        // Only the two type names declared in this module resolve. Any other name raises
        // ClassNotFoundException rather than returning null.
        switch (fqn) {
            case "cdk-dynamo-table-viewer.TableViewer":
                return TableViewer.class;
            case "cdk-dynamo-table-viewer.TableViewerProps":
                return TableViewerProps.class;
            default:
                throw new ClassNotFoundException("Unknown JSII type: " + fqn);
        }
    }
}
