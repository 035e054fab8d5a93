/*
 * Builds a stack holding a DynamoDB table keyed by a string isbn, plus a TableViewer sorted by
 * year over it, then synthesizes the stack and prints where its template was written.
 */
package com.github.gardevex.dynamotableviewer;

import software.amazon.awscdk.core.App;
import software.amazon.awscdk.core.CfnOutput;
import software.amazon.awscdk.core.Stack;
import software.amazon.awscdk.services.dynamodb.Attribute;
import software.amazon.awscdk.services.dynamodb.AttributeType;
import software.amazon.awscdk.services.dynamodb.Table;

/**
 * A CDK app with a table and its viewer, synthesized into cdk.out.
 */
public class ExampleApp {
    public static void main(final String[] args) {
        // The fixed outdir puts the synthesized template under cdk.out relative to the working
        // directory.
        App app = App.Builder.create().outdir("cdk.out").build();
        Stack stack = new Stack(app, "ViewerExample");
        Table table = Table.Builder.create(stack, "Books")
                .tableName("books")
                .partitionKey(Attribute.builder().name("isbn").type(AttributeType.STRING).build())
                .build();
        TableViewer viewer = TableViewer.Builder.create(stack, "Viewer")
                .table(table).sortBy("year").title("Books").build();
        // The endpoint becomes a stack output, so its resolved value is reported once the stack is
        // deployed.
        CfnOutput.Builder.create(stack, "Endpoint").value(viewer.getEndpoint()).build();
        // The printed path is the full path of the ViewerExample template inside cdk.out.
        System.out.println(app.synth().getStackByName("ViewerExample").getTemplateFullPath());
    }
}
