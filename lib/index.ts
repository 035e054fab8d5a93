import * as path from 'path';
import * as apigw from '@aws-cdk/aws-apigateway';
import * as dynamodb from '@aws-cdk/aws-dynamodb';
import * as lambda from '@aws-cdk/aws-lambda';
import * as cdk from '@aws-cdk/core';

export interface TableViewerProps {
  /** The table to show. */
  readonly table: dynamodb.Table;
  /** The key to sort by. */
  readonly sortBy?: string;
  /** The title to use. */
  readonly title?: string;
}

/** A web page, behind an API Gateway REST API, that lists the items of a DynamoDB table. */
export class TableViewer extends cdk.Construct {
  /** The URL of the page. */
  public readonly endpoint: string;

  constructor(parent: cdk.Construct, id: string, props: TableViewerProps) {
    super(parent, id);
    const handler = new lambda.Function(this, 'Rendered', {
      runtime: lambda.Runtime.NODEJS_16_X,
      code: lambda.Code.fromAsset(path.join(__dirname, '..', 'handler')),
      handler: 'index.handler',
      environment: {
        TABLE_NAME: props.table.tableName,
        SORT_BY: props.sortBy ?? '',
        TITLE: props.title ?? '',
      },
    });
    props.table.grantReadData(handler);
    this.endpoint = new apigw.LambdaRestApi(this, 'ViewerEndpoint', { handler }).url;
  }
}
