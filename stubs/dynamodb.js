// Stand-in for Amazon DynamoDB: answers the JSON protocol's Scan, the one call the viewer's page
// makes, for the tables of a JSON file (table name to a list of plain items).
// Usage: DYNAMODB_PORT=8000 node stubs/dynamodb.js items.json
const fs = require('fs');
const http = require('http');
const { marshall } = require('aws-sdk').DynamoDB.Converter;

const tables = JSON.parse(fs.readFileSync(process.argv[2], 'utf8'));

const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const { TableName } = JSON.parse(body || '{}');
    const answer = (status, value) => {
      res.writeHead(status, { 'Content-Type': 'application/x-amz-json-1.0' });
      res.end(JSON.stringify(value));
    };
    if (req.headers['x-amz-target'] !== 'DynamoDB_20120810.Scan') {
      answer(400, { __type: 'com.amazon.coral.service#UnknownOperationException' });
    } else if (!Object.prototype.hasOwnProperty.call(tables, TableName)) {
      answer(400, {
        __type: 'com.amazonaws.dynamodb.v20120810#ResourceNotFoundException',
        message: 'Requested resource not found',
      });
    } else {
      const items = tables[TableName].map((item) => marshall(item));
      answer(200, { Items: items, Count: items.length, ScannedCount: items.length });
    }
  });
});
server.listen(Number(process.env.DYNAMODB_PORT || 8000), '127.0.0.1', () => {
  console.log(`DynamoDB stand-in on http://127.0.0.1:${server.address().port}`);
});
