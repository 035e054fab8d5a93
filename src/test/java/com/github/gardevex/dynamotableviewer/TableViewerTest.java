/*
 * Tests TableViewer in three ways: by reading the synthesized CloudFormation template as JSON, by
 * checking the null checks on its arguments, and by running the synthesized output on local Node
 * stub servers and fetching the page over HTTP. Each test builds its own App and a Stack named
 * "Test", because template() looks that name up. Resource logical ids are found by type through
 * id(), so the assertions compare references between resources without hard-coding generated ids.
 */
package com.github.gardevex.dynamotableviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import software.amazon.awscdk.core.App;
import software.amazon.awscdk.core.Stack;
import software.amazon.awscdk.services.dynamodb.Attribute;
import software.amazon.awscdk.services.dynamodb.AttributeType;
import software.amazon.awscdk.services.dynamodb.Table;

class TableViewerTest {
    private static Table table(final Stack stack) {
        return Table.Builder.create(stack, "Books").tableName("books")
                .partitionKey(Attribute.builder().name("isbn").type(AttributeType.STRING).build()).build();
    }

    private static JsonNode template(final App app) {
        // Jackson turns the template map into a tree, so assertions can use JSON pointers and
        // compare its toString() output.
        return new ObjectMapper().valueToTree(app.synth().getStackByName("Test").getTemplate());
    }

    /** The logical id of the first resource of this type. */
    private static String id(final JsonNode template, final String type) {
        // Resource order is the template's key order, so "first" means first in that order.
        Iterator<String> ids = template.get("Resources").fieldNames();
        String id;
        // The loop has no end check, so if no resource has the given type, ids.next() throws
        // NoSuchElementException and the test fails.
        do {
            id = ids.next();
        } while (!template.at("/Resources/" + id + "/Type").asText().equals(type));
        return id;
    }

    @Test
    void definesFunctionWithReadAccessBehindRestApi() {
        App app = new App();
        Stack stack = new Stack(app, "Test");
        new TableViewer(stack, "Viewer", TableViewerProps.builder().table(table(stack)).sortBy("year").title("Books").build());
        assertTrue(stack.getNode().findChild("Viewer") instanceof TableViewer);

        JsonNode t = template(app);
        String table = id(t, "AWS::DynamoDB::Table");
        String function = id(t, "AWS::Lambda::Function");
        // The assertions below cross-check references: the function's role matches the policy's
        // role, the policy statement names the table, and the method proxies to the function's
        // ARN.
        JsonNode properties = t.at("/Resources/" + function + "/Properties");
        // The comparison is on exact JSON text, so both the key order TABLE_NAME, SORT_BY, TITLE
        // and the Ref to the table's logical id must match.
        assertEquals("{\"TABLE_NAME\":{\"Ref\":\"" + table + "\"},\"SORT_BY\":\"year\",\"TITLE\":\"Books\"}",
                properties.at("/Environment/Variables").toString());
        JsonNode policy = t.at("/Resources/" + id(t, "AWS::IAM::Policy") + "/Properties");
        assertEquals(properties.at("/Role/Fn::GetAtt/0"), policy.at("/Roles/0/Ref"));
        assertTrue(policy.at("/PolicyDocument/Statement/0/Action").toString().contains("\"dynamodb:Scan\""));
        assertEquals(table, policy.at("/PolicyDocument/Statement/0/Resource/0/Fn::GetAtt/0").asText());
        JsonNode method = t.at("/Resources/" + id(t, "AWS::ApiGateway::Method") + "/Properties");
        assertEquals(id(t, "AWS::ApiGateway::RestApi"), method.at("/RestApiId/Ref").asText());
        assertEquals("ANY AWS_PROXY", method.get("HttpMethod").asText() + " " + method.at("/Integration/Type").asText());
        assertTrue(method.at("/Integration/Uri").toString().contains("[\"" + function + "\",\"Arn\"]"));
    }

    @Test
    void endpointIsTheRestApiUrl() {
        App app = new App();
        Stack stack = new Stack(app, "Test");
        TableViewer viewer = TableViewer.Builder.create(stack, "Viewer").table(table(stack)).build();
        // Resolving turns the endpoint token into the CloudFormation expression it stands for,
        // which is then compared as JSON text.
        Object endpoint = stack.resolve(viewer.getEndpoint());
        JsonNode t = template(app);
        assertEquals("{\"Fn::Join\":[\"\",[\"https://\",{\"Ref\":\"" + id(t, "AWS::ApiGateway::RestApi")
                + "\"},\".execute-api.\",{\"Ref\":\"AWS::Region\"},\".\",{\"Ref\":\"AWS::URLSuffix\"},\"/\",{\"Ref\":\""
                + id(t, "AWS::ApiGateway::Stage") + "\"},\"/\"]]}", new ObjectMapper().valueToTree(endpoint).toString());
    }

    private static String failure(final Executable executable) {
        // The other exception types are not caught, so any of them fails the test instead of
        // returning a message.
        return assertThrows(NullPointerException.class, executable).getMessage();
    }

    @Test
    void missingArgumentsFailInJava() {
        Stack stack = new Stack(new App(), "Test");
        TableViewerProps props = TableViewerProps.builder().table(table(stack)).build();
        // With the builder, the missing table is reported when build() is called, even though a
        // title is set.
        assertEquals("table is required", failure(() -> TableViewer.Builder.create(stack, "Viewer").title("Books").build()));
        assertEquals("parent is required", failure(() -> new TableViewer(null, "Viewer", props)));
        assertEquals("id is required", failure(() -> new TableViewer(stack, null, props)));
        assertEquals("props is required", failure(() -> new TableViewer(stack, "Viewer", null)));
    }

    /** Starts a stand-in with the port 0 and returns the address it prints last on its first line. */
    private static String start(final Process process) throws Exception {
        // Only the first line is read, so the process must print its address before anything else
        // on stdout.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // The address is taken after the last space, so a line ending in " at X" yields X.
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** GETs the page of the viewer synthesized into outdir, run on the stand-ins with these items. */
    private static HttpResponse<String> page(final Path outdir, final String items) throws Exception {
        ProcessBuilder dynamodb = new ProcessBuilder("node", "stubs/dynamodb.js",
                Files.writeString(outdir.resolve("items.json"), items).toString());
        ProcessBuilder lambda = new ProcessBuilder("node", "stubs/lambda.js", outdir.toString());
        // With port 0 the real port is not known in advance, which is why it is read back from the
        // process output.
        dynamodb.environment().put("DYNAMODB_PORT", "0");
        lambda.environment().put("PORT", "0");
        Process database = dynamodb.redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Process api = null;
        try {
            String address = start(database);
            // The lambda stub gets only the port after the last colon, so an address ending in
            // :8000 passes 8000.
            lambda.environment().put("DYNAMODB_PORT", address.substring(address.lastIndexOf(':') + 1));
            api = lambda.redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // The request blocks until the stub answers, and both processes are still alive at
            // this point.
            return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(start(api))).build(),
                    HttpResponse.BodyHandlers.ofString());
        } finally {
            // The processes are destroyed even if reading the output or the request fails. The api
            // check covers a failure before the lambda stub started.
            database.destroy();
            if (api != null) api.destroy();
        }
    }

    @Test
    void servesTheTableAsAPageInSortByOrder(@TempDir final Path outdir) throws Exception {
        App app = App.Builder.create().outdir(outdir.toString()).build();
        Stack stack = new Stack(app, "Test");
        TableViewer.Builder.create(stack, "Viewer").table(table(stack)).sortBy("year").title("Books").build();
        // The page check relies on synth() writing its output into outdir, which the lambda stub
        // then reads.
        app.synth();

        HttpResponse<String> response = page(outdir, "{\"books\": [{\"isbn\": \"1\", \"name\": \"Dune\", \"year\": 1965},"
                + "{\"isbn\": \"2\", \"name\": \"Emma\", \"year\": 1815}, {\"isbn\": \"3\", \"name\": \"Ulysses\", \"year\": 1922}]}");
        assertEquals("200 text/html", response.statusCode() + " " + response.headers().firstValue("Content-Type").get());
        // Sorting by year gives 1815, 1922, 1965, so the rows run isbn 2, 3, 1 rather than the
        // order they were written in items.json.
        assertTrue(response.body().contains("<h1>Books</h1><table><tr><th>isbn</th><th>name</th><th>year</th></tr>"
                + "<tr><td>2</td><td>Emma</td><td>1815</td></tr><tr><td>3</td><td>Ulysses</td><td>1922</td></tr>"
                + "<tr><td>1</td><td>Dune</td><td>1965</td></tr></table>"), response.body());
        // With no items there are no column names, so the header row is empty and no data rows
        // follow.
        assertTrue(page(outdir, "{\"books\": []}").body().contains("<h1>Books</h1><table><tr></tr></table>"));
    }
}
