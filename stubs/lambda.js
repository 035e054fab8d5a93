// Stand-in for AWS Lambda behind an API Gateway proxy REST API: runs the viewer's function of a
// synthesized cloud assembly on this machine, with aws-sdk (v2, as the Lambda runtime provides it)
// pointed at the DynamoDB stand-in.
// Usage: PORT=3000 DYNAMODB_PORT=8000 node stubs/lambda.js cdk.out
const fs = require('fs');
const http = require('http');
const path = require('path');
const AWS = require('aws-sdk');

const outdir = path.resolve(process.argv[2]);
const manifest = JSON.parse(fs.readFileSync(path.join(outdir, 'manifest.json'), 'utf8'));

// The first function whose code is one of the assembly's staged assets.
let fn;
for (const artifact of Object.values(manifest.artifacts)) {
  if (artifact.type !== 'aws:cloudformation:stack') continue;
  const template = JSON.parse(fs.readFileSync(path.join(outdir, artifact.properties.templateFile), 'utf8'));
  const assets = Object.values(artifact.metadata || {}).flat()
    .filter((entry) => entry.type === 'aws:cdk:asset').map((entry) => entry.data);
  for (const resource of Object.values(template.Resources)) {
    const code = resource.Type === 'AWS::Lambda::Function' && resource.Properties.Code.S3Bucket;
    const asset = code && assets.find((a) => a.s3BucketParameter === code.Ref);
    if (asset && !fn) fn = { resources: template.Resources, properties: resource.Properties, asset };
  }
}
if (!fn) throw new Error(`no function with staged code in ${outdir}`);

// A Ref to a table gives its name: its TableName, or its logical id where none is set.
for (const [name, value] of Object.entries((fn.properties.Environment || {}).Variables || {})) {
  process.env[name] = value.Ref ? (fn.resources[value.Ref].Properties || {}).TableName || value.Ref : value;
}

// The handler's require('aws-sdk') finds this same instance, as on Lambda's NODE_PATH.
process.env.NODE_PATH = path.join(__dirname, '..', 'node_modules');
require('module').Module._initPaths();
AWS.config.update({
  endpoint: `http://127.0.0.1:${process.env.DYNAMODB_PORT || 8000}`,
  region: 'us-east-1',
  credentials: new AWS.Credentials('stand-in', 'stand-in'),
});

const dot = fn.properties.Handler.lastIndexOf('.');
const handler = require(path.join(outdir, fn.asset.path, fn.properties.Handler.slice(0, dot)))[
  fn.properties.Handler.slice(dot + 1)];

const server = http.createServer(async (req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  const event = {
    httpMethod: req.method,
    path: url.pathname,
    headers: req.headers,
    queryStringParameters: url.search ? Object.fromEntries(url.searchParams) : null,
    body: null,
  };
  try {
    const result = await handler(event, {});
    res.writeHead(result.statusCode, result.headers);
    res.end(result.body);
  } catch (err) {
    console.error(err);
    res.writeHead(502, { 'Content-Type': 'application/json' });
    res.end('{"message": "Internal server error"}');
  }
});
server.listen(Number(process.env.PORT || 3000), '127.0.0.1', () => {
  console.log(`API on http://127.0.0.1:${server.address().port}/`);
});
