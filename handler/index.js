// The viewer's page: scans the whole table and renders its items as an HTML table.
const AWS = require('aws-sdk');

const escape = (value) => String(typeof value === 'object' ? JSON.stringify(value) : value ?? '')
  .replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);

// Items without the attribute come last.
const compare = (a, b) => a === undefined ? (b === undefined ? 0 : 1)
  : b === undefined ? -1 : a < b ? -1 : a > b ? 1 : 0;

exports.handler = async () => {
  const { TABLE_NAME, SORT_BY, TITLE } = process.env;
  const client = new AWS.DynamoDB.DocumentClient();
  const items = [];
  let key;
  do {
    const page = await client.scan({ TableName: TABLE_NAME, ExclusiveStartKey: key }).promise();
    items.push(...page.Items);
    key = page.LastEvaluatedKey;
  } while (key);
  if (SORT_BY) items.sort((a, b) => compare(a[SORT_BY], b[SORT_BY]));
  const columns = [...new Set(items.flatMap(Object.keys))];
  const row = (cells, tag) => `<tr>${cells.map((c) => `<${tag}>${escape(c)}</${tag}>`).join('')}</tr>`;
  const body = `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${escape(TITLE)}</title></head><body>`
    + (TITLE ? `<h1>${escape(TITLE)}</h1>` : '')
    + `<table>${row(columns, 'th')}${items.map((item) => row(columns.map((c) => item[c]), 'td')).join('')}</table>`
    + '</body></html>';
  return { statusCode: 200, headers: { 'Content-Type': 'text/html' }, body };
};
