// Stand-in for the QC shop's server: a small stub for tests and for trying the app, NOT the real shop server.
// It speaks the protocol the client code reads (POST /ecpro/index.php/mobile/<endpoint>, form fields
// msgBody and baseInfo, each Base64 of JSON; answer HTTP 200 {"errorInfo": Base64 JSON, "msgBody": Base64 JSON}).
// Catalogue from data.json; users, codes, orders and pay orders live in memory until the process ends.
// Start: node stubs/server/server.js   (port: env QC_STUB_PORT, default 18080; binds 127.0.0.1 only)
// Stub-only endpoints: GET /stub/health, GET /stub/sms?phone=N, POST /stub/bank/approve,
//                      POST /stub/version?versionCode=N, POST /stub/reset
// Plain Node.js (20), no npm packages.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const querystring = require('querystring');

const PORT = parseInt(process.env.QC_STUB_PORT || '18080', 10);
const HOST = `http://127.0.0.1:${PORT}/`;
const API = '/ecpro/index.php/mobile/';
const DIR = __dirname;

// errorCode values: 0 success, anything else failure with a readable errorMsg; 601 only for order stock.
const OK = 0, REFUSED = 1, NEED_LOGIN = 2, BAD_REQUEST = 3, NOT_FOUND = 4, SERVER_ERROR = 5, STOCK = 601;

class Refusal extends Error {
  constructor(code, msg) { super(typeof msg === 'string' ? msg : 'stock'); this.code = code; this.errorMsg = msg; }
}
function fail(msg, code = REFUSED) { throw new Refusal(code, msg); }

// ---------------------------------------------------------------- state
let data, state;

function reset() {
  data = JSON.parse(fs.readFileSync(path.join(DIR, 'data.json'), 'utf8'));
  const products = new Map();
  for (const p of data.products) products.set(p.id, JSON.parse(JSON.stringify(p))); // live stock and sales
  const users = data.users.map(u => ({
    userId: u.userId, phone: u.userPhoneNumber, password: u.password.toLowerCase(), userName: u.userName || '',
    addresses: (u.addresses || []).map(a => ({ ...a })), favors: [], cards: [],
  }));
  state = {
    products, users,
    tokens: new Map(),        // userToken -> user
    sms: new Map(),           // phone -> { last: {code, purpose, time}, codes: {purpose: code} }
    orders: [], payOrders: [], suggestions: [],
    bankApprove: false,       // set by POST /stub/bank/approve, used up by the next payStep2 that reaches the bank
    versionCode: data.version.versionCode,
    seq: { user: users.reduce((m, u) => Math.max(m, +u.userId || 0), 0), address: 100, order: 0, pay: 0 },
  };
  for (const u of users) for (const a of u.addresses) state.seq.address = Math.max(state.seq.address, +a.addressId || 0);
}

// ---------------------------------------------------------------- helpers
const str = v => (v === undefined || v === null ? '' : String(v));
const toInt = (v, def) => { const n = Number(v); return v !== '' && v !== null && Number.isFinite(n) ? Math.trunc(n) : def; };
const round2 = n => Math.round(n * 100) / 100;
const img = name => (!name || /^https?:/.test(name) ? str(name) : `${HOST}img/${name}`);
const esc = s => str(s).replace(/[&<>"]/g, c => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' })[c]);
const pad = (n, w = 2) => String(n).padStart(w, '0');
function timeText(d = new Date()) {
  return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
}
const compactTime = () => timeText().replace(/\D/g, ''); // yyyyMMddHHmmss

function page(list, body, defMax) {
  const start = Math.max(0, toInt(body.startIndex, 0));
  let max = toInt(body.maxNumber, defMax);
  if (max <= 0) max = defMax;
  return list.slice(start, start + Math.min(max, 100));
}

function checkPhone(v) {
  const phone = str(v).trim();
  if (!/^1\d{10}$/.test(phone)) fail('手机号码格式有误');
  return phone;
}

// The app sends the password as the 32-char hex MD5 of what the user typed; it is stored and compared in that form.
function md5Form(v) {
  const pw = str(v).trim().toLowerCase();
  if (!/^[0-9a-f]{32}$/.test(pw)) fail('密码格式有误');
  return pw;
}

const findUser = phone => state.users.find(u => u.phone === phone);

function issueToken(u) {
  const token = crypto.randomBytes(16).toString('hex');
  state.tokens.set(token, u);
  return token;
}

// The user is known by baseInfo.userInfo.userToken (issued by login and joinIn).
function currentUser(ctx, required = true) {
  const token = str(ctx.base.userInfo && ctx.base.userInfo.userToken).trim();
  const u = token ? state.tokens.get(token) : undefined;
  if (!u && required) fail(token ? '登录已失效，请重新登录' : '请先登录', NEED_LOGIN);
  return u;
}

// ---------------------------------------------------------------- SMS stand-in
const PURPOSES = { 100: 'join', 200: 'password', 300: 'password' };

function sendCode(phone, purpose) {
  const code = pad(crypto.randomInt(0, 1000000), 6);
  const box = state.sms.get(phone) || { codes: {} };
  box.codes[purpose] = code;
  box.last = { code, purpose, time: timeText() };
  state.sms.set(phone, box);
  console.log(`[sms] to ${phone} (${purpose}): ${code}`);
}

// Checks the code last sent to the phone for this purpose; a matching code is used up.
function takeCode(phone, purpose, given) {
  const box = state.sms.get(phone);
  const code = box && box.codes[purpose];
  if (!code) fail('请先获取验证码');
  if (str(given).trim() !== code) fail('验证码错误');
  delete box.codes[purpose];
}

// ---------------------------------------------------------------- answer shapes
function productJson(p, firstFormatName) {
  let formats = p.formats.map((f, i) => ({
    formatId: `${p.id}-${i + 1}`, formatName: f.name, formatStandPrice: f.stand, formatCurrentPrice: f.price,
    formatStockNumber: f.stock, formatShowStock: !!f.show,
  }));
  if (firstFormatName) { // an order line puts the ordered format first: the app shows productFormats[0]
    formats = formats.filter(f => f.formatName === firstFormatName).concat(formats.filter(f => f.formatName !== firstFormatName));
  }
  const imgs = p.imgs.map(img);
  const service = data.service;
  return {
    productId: p.id, productName: p.name, productTitle: p.title, productSimpleDesc: p.desc,
    productDetailHtml: '<html><head><meta charset="utf-8"></head><body>'
      + `<h3>${esc(p.title)}</h3><p>${esc(p.desc)}</p>`
      + p.params.map(([k, v]) => `<p>${esc(k)}：${esc(v)}</p>`).join('')
      + imgs.map(u => `<img src="${esc(u)}" width="100%">`).join('') + '</body></html>',
    productTotalGrade: p.grade, productTotalReviewCount: p.reviews,
    productImgs: imgs,
    productFormats: formats,
    productParameters: p.params.map(([k, v]) => ({ parameterKey: k, parameterValue: v })),
    productService: {
      serviceId: p.id, serviceOffererDesc: service.serviceOffererDesc, serviceTotalDesc: service.serviceTotalDesc,
      serviceDetail: service.serviceDetail, servicePackageDetail: service.servicePackageDetail,
      serviceAfterSale: service.serviceAfterSale,
      shippingPrice: p.shipping !== undefined ? p.shipping : service.shippingPrice,
      serviceTags: (p.tags || []).map(t => data.serviceTags[t]).filter(Boolean)
        .map(t => ({ tagImgUrl: img(t.tagImgUrl), tagTitle: t.tagTitle })),
    },
  };
}

function categoryJson(c, parentId, index) {
  const node = {
    categoryId: c.id, categoryName: c.name, categoryDesc: c.desc || '', categoryIconImg: img(c.icon),
    parentId, sortOrder: index + 1,
  };
  if (c.children && c.children.length) node.subCategories = c.children.map((s, i) => categoryJson(s, c.id, i));
  return node;
}

function userJson(u, token) {
  return {
    userId: u.userId, userPhoneNumber: u.phone, userName: u.userName, userLocation: '',
    userHeadImg: img('head.png'), userSource: 100, userToken: token,
  };
}

function orderJson(o) {
  return {
    orderId: o.orderId, orderExtraInfo: o.orderExtraInfo, orderPlacedTimeStamp: o.orderPlacedTimeStamp,
    orderSubTotalNumber: o.orderSubTotalNumber, orderSubTotalMoney: o.orderSubTotalMoney,
    orderProducts: o.orderProducts, orderAddress: o.address, // orderAddress: extra key, not read by the app
  };
}

function payJson(po) {
  return {
    payOrderId: po.payOrderId, orderId: po.orderId, bankName: po.bankName, bankCardNo: po.bankCardNo,
    tranAmount: po.tranAmount, avlAmount: po.avlAmount, tranState: po.tranState,
    merTranTime: po.merTranTime, remark: po.remark,
  };
}

// ---------------------------------------------------------------- catalogue queries
const ORDER_RULERS = {
  110: (a, b) => a.formats[0].price - b.formats[0].price,   // price up
  120: (a, b) => b.formats[0].price - a.formats[0].price,   // price down
  130: (a, b) => b.sales - a.sales,                         // sales
}; // 100 (and anything else): catalogue order

function productList(list, body, defMax = 20) {
  const cmp = ORDER_RULERS[toInt(body.orderRuler, 100)];
  const sorted = cmp ? [...list].sort(cmp) : list;
  return page(sorted, body, defMax).map(p => productJson(p));
}

function findCategory(nodes, id) {
  for (const c of nodes) {
    if (c.id === id) return c;
    const hit = findCategory(c.children || [], id);
    if (hit) return hit;
  }
  return null;
}
const categoryIds = c => [c.id].concat(...(c.children || []).map(categoryIds));

function findRegion(a) {
  const province = data.regions.find(p => p.provinceCode === a.province);
  const city = province && province.cities.find(c => c.cityCode === a.city);
  const area = city && city.cityAreas.find(x => x.cityAreaCode === a.street);
  if (!area) fail('请选择有效的省、市、区');
}

function addressFrom(body) {
  const a = {
    userName: str(body.userName).trim(), userPhoneNumber: str(body.userPhoneNumber).trim(),
    postCode: str(body.postCode).trim(), province: toInt(body.province, 0), city: toInt(body.city, 0),
    street: toInt(body.street, 0), detailAddress: str(body.detailAddress).trim(),
  };
  if (!a.userName) fail('收件人不能为空');
  if (!/^[0-9]{7,}$/.test(a.userPhoneNumber)) fail('手机号码格式有误');
  if (!a.detailAddress) fail('详细地址不能为空');
  findRegion(a);
  return a;
}

function findPayOrder(u, body) {
  const po = state.payOrders.find(x => x.payOrderId === str(body.payOrderId) && x.userId === u.userId);
  if (!po) fail('支付单不存在', NOT_FOUND);
  if (po.tranState !== '01') fail('该支付单已处理，请重新发起支付');
  return po;
}

// ---------------------------------------------------------------- endpoints
// Each handler gets ctx = { body, base } (decoded msgBody and baseInfo) and returns the msgBody to answer,
// or throws a Refusal. Base-only endpoints answer {} (the app reads only errorInfo there).
const handlers = {
  'category/queryCategories': () => data.categories.map((c, i) => categoryJson(c, '0', i)),

  'product/queryByCategory': ({ body }) => {
    const c = findCategory(data.categories, str(body.categoryId));
    if (!c) fail('分类不存在', NOT_FOUND);
    const ids = categoryIds(c);
    return productList([...state.products.values()].filter(p => ids.includes(p.cat)), body);
  },

  'product/queryById': ({ body }) => {
    const p = state.products.get(str(body.productId));
    if (!p) fail('商品不存在', NOT_FOUND);
    return productJson(p);
  },

  'product/queryByKeyword': ({ body }) => {
    const words = str(body.keyword).toLowerCase().split(/\s+/).filter(Boolean);
    const hits = [...state.products.values()].filter(p => {
      const text = [p.name, p.title, p.desc].join('\n').toLowerCase();
      return words.every(w => text.includes(w));
    });
    return productList(hits, body);
  },

  'product/queryByActivityId': ({ body }) => {
    const a = data.activities.find(x => x.activityId === str(body.activityId));
    if (!a) fail('活动不存在', NOT_FOUND);
    return productList((a.products || []).map(id => state.products.get(id)).filter(Boolean), body);
  },

  'product/querySystemKeyWords': () => data.keywords.map(k => ({ keyId: k.keyId, keyTitle: k.keyTitle, keyCode: k.keyCode })),

  'user/login': ({ body }) => {
    const source = toInt(body.userSource, 100);
    if (source >= 101 && source <= 105) fail('暂不支持第三方登录');
    const u = findUser(checkPhone(body.phoneNumber));
    if (!u) fail('该手机号尚未注册');
    if (md5Form(body.password) !== u.password) fail('密码错误');
    return userJson(u, issueToken(u));
  },

  'user/joinIn': ({ body }) => {
    const phone = checkPhone(body.phoneNumber);
    if (findUser(phone)) fail('该手机号已注册');
    const password = md5Form(body.password);
    takeCode(phone, 'join', body.vertifyCode);
    const u = { userId: String(++state.seq.user), phone, password, userName: '', addresses: [], favors: [], cards: [] };
    state.users.push(u);
    return userJson(u, issueToken(u));
  },

  'user/editPassword': ctx => {
    const u = currentUser(ctx);
    const { body } = ctx;
    if (str(body.phoneNumber).trim() && str(body.phoneNumber).trim() !== u.phone) fail('手机号与当前用户不符');
    const newPassword = md5Form(body.newPassword);
    if (str(body.oldPassword).trim()) {
      if (md5Form(body.oldPassword) !== u.password) fail('原密码错误');
    } else if (str(body.vertifyCode).trim()) {
      takeCode(u.phone, 'password', body.vertifyCode);
    } else {
      fail('请填写原密码或验证码');
    }
    u.password = newPassword;
    return {};
  },

  'user/resetPassword': ({ body }) => {
    const phone = checkPhone(body.phoneNumber);
    const u = findUser(phone);
    if (!u) fail('该手机号尚未注册');
    const password = md5Form(body.password);
    takeCode(phone, 'password', body.vertifyCode);
    u.password = password;
    return {};
  },

  'user/addFavor': ctx => {
    const u = currentUser(ctx);
    const id = str(ctx.body.productId);
    if (!state.products.has(id)) fail('商品不存在', NOT_FOUND);
    if (!u.favors.includes(id)) u.favors.unshift(id);
    return {};
  },

  'user/removeFavors': ctx => { // body is a bare array of ids (numbers or strings)
    const u = currentUser(ctx);
    if (!Array.isArray(ctx.body)) fail('请求格式有误', BAD_REQUEST);
    const ids = ctx.body.map(str);
    u.favors = u.favors.filter(id => !ids.includes(id));
    return {};
  },

  'user/queryFavors': ctx => currentUser(ctx).favors.map(id => productJson(state.products.get(id))),

  'user/addAddress': ctx => {
    const u = currentUser(ctx);
    const a = { addressId: String(++state.seq.address), ...addressFrom(ctx.body) };
    u.addresses.unshift(a);
    return a;
  },

  // The app never learns the id of an address it created, so an update without addressId changes the
  // user's first (newest) address, or adds one if the user has none.
  'user/updateAddress': ctx => {
    const u = currentUser(ctx);
    const id = str(ctx.body.addressId).trim();
    const fields = addressFrom(ctx.body);
    let a = id && id !== 'null' ? u.addresses.find(x => x.addressId === id) : u.addresses[0];
    if (!a && id && id !== 'null') fail('地址不存在', NOT_FOUND);
    if (!a) { a = { addressId: String(++state.seq.address) }; u.addresses.unshift(a); }
    Object.assign(a, fields);
    return a;
  },

  'user/removeAddress': ctx => {
    const u = currentUser(ctx);
    const i = u.addresses.findIndex(x => x.addressId === str(ctx.body.addressId));
    if (i < 0) fail('地址不存在', NOT_FOUND);
    u.addresses.splice(i, 1);
    return {};
  },

  'user/queryAddress': ctx => currentUser(ctx).addresses,

  'other/queryVertifyCode': ({ body }) => {
    const phone = checkPhone(body.phoneNumber);
    const purpose = PURPOSES[toInt(body.requestType, 0)];
    if (!purpose) fail('验证码类型有误', BAD_REQUEST);
    if (purpose === 'join' && findUser(phone)) fail('该手机号已注册');
    if (purpose === 'password' && !findUser(phone)) fail('该手机号尚未注册');
    sendCode(phone, purpose);
    return {};
  },

  'other/queryActivities': () => data.activities.map(a => ({
    activityId: a.activityId, activityTitle: a.activityTitle, activityDesc: a.activityDesc,
    activityImg: img(a.activityImg), activityHtmlContent: str(a.activityHtmlContent).split('{host}').join(HOST),
    activityType: a.activityType,
  })),

  'other/addSuggestion': ctx => {
    const text = str(ctx.body.suggestion).trim();
    if (!text) fail('内容不能为空');
    const u = currentUser(ctx, false);
    state.suggestions.push({ userId: u ? u.userId : '', text, time: timeText() });
    console.log(`[suggestion] from ${u ? u.phone : 'guest'}: ${text}`);
    return {};
  },

  'other/queryAllRegion': () => data.regions,

  'other/queryAppVersion': ({ body }) => {
    const installed = toInt(body.versionCode, 0);
    return {
      versionCode: state.versionCode, downloadUrl: `${HOST}files/${data.version.file}`,
      updateMsg: state.versionCode > installed ? data.version.updateMsg : '',
      forceType: data.version.forceType, extraOrderTimeDesc: data.orderTimeNotice,
    };
  },

  'order/addOrder': ctx => {
    const u = currentUser(ctx);
    const { body } = ctx;
    if (!Array.isArray(body.products)) fail('请求格式有误', BAD_REQUEST);
    const lines = new Map(); // productId|formatName -> { p, f, n }
    for (const item of body.products) {
      const n = toInt(item && item.productNumber, 0);
      if (n <= 0) continue;
      const p = state.products.get(str(item.productId));
      if (!p) fail(`商品${str(item.productId)}不存在`, NOT_FOUND);
      const f = p.formats.find(x => x.name === str(item.productFormatName));
      if (!f) fail(`${p.name}没有“${str(item.productFormatName)}”规格`, NOT_FOUND);
      const key = `${p.id}|${f.name}`;
      if (lines.has(key)) lines.get(key).n += n; else lines.set(key, { p, f, n });
    }
    if (!lines.size) fail('订单不能为空');
    if (!u.addresses.length) fail('您的账号尚未设置收货地址，请设置后重新尝试');
    const all = [...lines.values()];
    if (all.some(l => l.f.stock !== -1 && l.n > l.f.stock)) {
      // 601: errorMsg is the corrected cart (numbers cut to the stock, sold-out lines dropped)
      throw new Refusal(STOCK, all.filter(l => l.f.stock !== 0).map(l => ({
        productNumber: l.f.stock === -1 ? l.n : Math.min(l.n, l.f.stock),
        productFormatName: l.f.name, product: productJson(l.p),
      })));
    }
    for (const l of all) {
      if (l.f.stock !== -1) l.f.stock -= l.n;
      l.p.sales += l.n;
    }
    const order = {
      orderId: compactTime().slice(0, 8) + pad(++state.seq.order, 4), userId: u.userId,
      address: { ...u.addresses[0] }, orderExtraInfo: str(body.orderExtraInfo),
      orderPlacedTimeStamp: Math.floor(Date.now() / 1000),
      orderSubTotalNumber: all.reduce((s, l) => s + l.n, 0),
      orderSubTotalMoney: round2(all.reduce((s, l) => s + l.f.price * l.n, 0)),
      orderProducts: all.map(l => ({ productNumber: l.n, product: productJson(l.p, l.f.name) })),
    };
    state.orders.push(order);
    return orderJson(order);
  },

  'order/queryOrders': ctx => {
    const u = currentUser(ctx);
    return page(state.orders.filter(o => o.userId === u.userId).reverse(), ctx.body, 10).map(orderJson);
  },

  // Bank cards: the app has no caller for these (deprecated classes); kept minimal.
  'pay/queryCardList': ctx => currentUser(ctx).cards,

  'pay/saveCard': ctx => {
    const u = currentUser(ctx);
    const c = ctx.body || {};
    const card = {};
    for (const k of ['bankCardNo', 'idCardNo', 'mobile', 'name', 'bankCode', 'bankCardType', 'expiredDate', 'cvv2']) card[k] = str(c[k]);
    if (!/^\d{12,19}$/.test(card.bankCardNo)) fail('银行卡号有误');
    if (!data.banks[card.bankCode]) fail('不支持该银行');
    u.cards = u.cards.filter(x => x.bankCardNo !== card.bankCardNo).concat(card);
    return card;
  },

  // Card payment: the billing service is not rebuilt. payStep1 records a pay order and sends a code to the
  // card's phone; payStep2 checks the code, then asks the bank stand-in, which pays only after /stub/bank/approve.
  'pay/payStep1': ctx => {
    const u = currentUser(ctx);
    const amount = Number(ctx.body.tranAmount);
    if (!(amount > 0)) fail('请输入有效金额');
    const card = ctx.body.bankCard || {};
    const cardNo = str(card.bankCardNo).replace(/\s/g, '');
    if (!/^\d{12,19}$/.test(cardNo)) fail('银行卡号有误');
    const bankName = data.banks[str(card.bankCode)];
    if (!bankName) fail('不支持该银行');
    if (!str(card.name).trim()) fail('持卡人姓名不能为空');
    const mobile = checkPhone(card.mobile);
    if (str(card.bankCardType) !== '01' && (str(card.expiredDate).length !== 4 || str(card.cvv2).length !== 3)) {
      fail('信用卡有效期或安全码有误');
    }
    // The app sends no order id: link the user's newest order with exactly this amount, if any.
    const order = state.orders.filter(o => o.userId === u.userId).reverse()
      .find(o => Math.abs(o.orderSubTotalMoney - amount) < 0.005);
    const po = {
      payOrderId: `P${compactTime()}${pad(++state.seq.pay, 3)}`, userId: u.userId, orderId: order ? order.orderId : '',
      bankName, bankCardNo: `${cardNo.slice(0, 4)}****${cardNo.slice(-4)}`, mobile,
      tranAmount: round2(amount), avlAmount: 0, tranState: '01', merTranTime: timeText(), remark: '等待短信验证',
    };
    state.payOrders.push(po);
    sendCode(mobile, 'pay');
    return { payOrderId: po.payOrderId };
  },

  'pay/againSendVerifyCode': ctx => {
    const po = findPayOrder(currentUser(ctx), ctx.body);
    sendCode(po.mobile, 'pay');
    return {};
  },

  'pay/payStep2': ctx => {
    const po = findPayOrder(currentUser(ctx), ctx.body);
    takeCode(po.mobile, 'pay', ctx.body.verifyCode);
    const paid = state.bankApprove; // the bank stand-in answers "unpaid" unless a test approved this one payment
    state.bankApprove = false;
    po.merTranTime = timeText();
    if (!paid) {
      po.tranState = '03';
      po.remark = '银行未完成扣款';
      fail('银行未完成扣款，支付失败');
    }
    po.tranState = '00';
    po.avlAmount = po.tranAmount;
    po.remark = '支付成功';
    return payJson(po);
  },

  'pay/queryPayOrderList': ctx => {
    const u = currentUser(ctx);
    return page(state.payOrders.filter(p => p.userId === u.userId).reverse(), ctx.body, 10).map(payJson);
  },
};

// ---------------------------------------------------------------- framing
const b64 = value => Buffer.from(JSON.stringify(value), 'utf8').toString('base64');

// Base64 of JSON, as Android's Base64.DEFAULT writes it (line breaks); a '+' turned into ' ' by form decoding is restored.
function decodeField(value, name) {
  const text = str(Array.isArray(value) ? value[0] : value).replace(/ /g, '+').replace(/\s+/g, '');
  if (!text) return undefined;
  if (!/^[A-Za-z0-9+/]+={0,2}$/.test(text)) fail(`${name} 不是有效的 Base64`, BAD_REQUEST);
  try {
    return JSON.parse(Buffer.from(text, 'base64').toString('utf8'));
  } catch (e) {
    return fail(`${name} 不是有效的 JSON`, BAD_REQUEST);
  }
}

function answer(res, status, type, body) {
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  res.end(body);
}
const answerJson = (res, status, value) => answer(res, status, 'application/json; charset=utf-8', JSON.stringify(value));

function handleApi(endpoint, form, res) {
  let code = OK, msg = '', body;
  try {
    const handler = handlers[endpoint];
    if (!handler) fail(`接口不存在：${endpoint}`, NOT_FOUND);
    const msgBody = decodeField(form.msgBody, 'msgBody');
    const base = decodeField(form.baseInfo, 'baseInfo');
    body = handler({ body: msgBody === undefined || msgBody === null ? {} : msgBody, base: base && typeof base === 'object' ? base : {} });
  } catch (e) {
    if (!(e instanceof Refusal)) {
      console.error(`[error] ${endpoint}:`, e);
      e = new Refusal(SERVER_ERROR, '服务器内部错误');
    }
    code = e.code; msg = e.errorMsg; body = {};
  }
  answerJson(res, 200, { errorInfo: b64({ errorCode: code, errorMsg: msg }), msgBody: b64(body === undefined ? {} : body) });
}

const STATIC = { // GET url prefix -> folder of committed files
  [`${API}html/`]: 'html',
  '/img/': 'img',
  '/files/': 'files',
};
const TYPES = { '.html': 'text/html; charset=utf-8', '.png': 'image/png', '.apk': 'application/vnd.android.package-archive' };

function serveStatic(pathname, res) {
  for (const [prefix, folder] of Object.entries(STATIC)) {
    if (!pathname.startsWith(prefix)) continue;
    const name = pathname.slice(prefix.length);
    const file = path.join(DIR, folder, name);
    if (/^[\w.-]+$/.test(name) && !name.startsWith('.') && fs.existsSync(file)) {
      answer(res, 200, TYPES[path.extname(name)] || 'application/octet-stream', fs.readFileSync(file));
      return true;
    }
  }
  return false;
}

function handleStub(req, pathname, params, res) {
  if (pathname === '/stub/health') return answer(res, 200, 'text/plain; charset=utf-8', 'ok');
  if (pathname === '/stub/sms') { // the phone's inbox: the last code sent to that phone
    const phone = str(params.phone).trim();
    const box = state.sms.get(phone);
    if (!box || !box.last) return answerJson(res, 404, { phone, code: null, error: 'no code sent to this phone' });
    return answerJson(res, 200, { phone, code: box.last.code, purpose: box.last.purpose, time: box.last.time });
  }
  if (req.method !== 'POST') return answerJson(res, 405, { error: 'use POST' });
  if (pathname === '/stub/bank/approve') { state.bankApprove = true; return answerJson(res, 200, { approveNextPayment: true }); }
  if (pathname === '/stub/version') {
    const v = toInt(params.versionCode, NaN);
    if (!Number.isInteger(v)) return answerJson(res, 400, { error: 'versionCode must be an integer' });
    state.versionCode = v;
    return answerJson(res, 200, { versionCode: v });
  }
  if (pathname === '/stub/reset') { reset(); return answerJson(res, 200, { reset: true }); }
  return answerJson(res, 404, { error: 'unknown stub endpoint' });
}

const server = http.createServer((req, res) => {
  const chunks = [];
  let size = 0;
  req.on('data', c => { size += c.length; if (size <= 1 << 20) chunks.push(c); });
  req.on('end', () => {
    try {
      const url = new URL(req.url, HOST);
      const pathname = decodeURIComponent(url.pathname);
      // Form fields from the query string and the url-encoded body (the form's charset label, e.g. GBK, does
      // not matter: both values are ASCII Base64 and the JSON inside is UTF-8).
      const params = { ...querystring.parse(url.search.slice(1)), ...querystring.parse(Buffer.concat(chunks).toString('latin1')) };
      if (pathname.startsWith('/stub/')) return handleStub(req, pathname, params, res);
      if ((req.method === 'GET' || req.method === 'HEAD') && serveStatic(pathname, res)) return;
      if (pathname.startsWith(API) && !pathname.startsWith(`${API}html/`)) return handleApi(pathname.slice(API.length), params, res);
      answer(res, 404, 'text/plain; charset=utf-8', 'not found');
    } catch (e) {
      console.error('[error]', e);
      answer(res, 500, 'text/plain; charset=utf-8', 'error');
    }
  });
});

reset();
server.on('error', e => { console.error(`QC shop stub: cannot listen on 127.0.0.1:${PORT}: ${e.message}`); process.exit(1); });
server.listen(PORT, '127.0.0.1', () => {
  console.log(`QC shop stub server (not the real shop server) on ${HOST} — app base URL ${HOST.slice(0, -1)}${API}`);
});
