"""Writes src/main/res/values/public.xml: each resource of src/main/res whose name the given R files
(com/velbevik/show/R*.java, com/arcsoft/camera365/R.java, com/velbevik/emojiconlib/R.java) name is
pinned to the id given there. aapt refuses a public name with no resource, so only existing ones."""
import glob, os, re

GIVEN = ['com/velbevik/show/R.java', 'com/velbevik/show/R.2.java', 'com/velbevik/show/R.3.java',
         'com/velbevik/show/R.4.java', 'com/velbevik/show/R.5.java', 'com/arcsoft/camera365/R.java',
         'com/velbevik/emojiconlib/R.java']
RES = 'src/main/res'
OUT = os.path.join(RES, 'values', 'public.xml')


def given_ids():
    ids = {}
    for f in GIVEN:
        kind = None
        for line in open(os.path.join('src/main/java', f), encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
            if m and kind:
                ids[(kind, m.group(1))] = m.group(2)
    return ids


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'attr': 'attr', 'style': 'style',
              'bool': 'bool', 'integer': 'integer', 'drawable': 'drawable'}


def defined():
    names = set()
    for d in glob.glob(os.path.join(RES, '*')):
        kind = os.path.basename(d).split('-')[0]
        for f in glob.glob(os.path.join(d, '*')):
            if f == OUT:
                continue
            text = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            if kind == 'values':
                for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([\w.]+)"', text):
                    if tag == 'item':
                        m = re.search(r'<item\s[^>]*?type="(\w+)"[^>]*?name="%s"|<item\s[^>]*?name="%s"[^>]*?type="(\w+)"'
                                      % (name, name), text)
                        if m:
                            names.add((m.group(1) or m.group(2), name))
                    elif tag in VALUE_TAGS:
                        names.add((VALUE_TAGS[tag], name))
            else:
                names.add((kind, os.path.basename(f).split('.')[0]))
            for name in re.findall(r'@\+id/(\w+)', text):
                names.add(('id', name))
    return names


def main():
    ids = given_ids()
    rows = sorted((ids[k], k) for k in defined() if k in ids)
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Made by build/public.py at each build: the ids that the given R files name. -->',
             '<resources>']
    lines += ['    <public type="%s" name="%s" id="%s" />' % (k[0], k[1], v) for v, k in rows]
    lines.append('</resources>')
    text = '\n'.join(lines) + '\n'
    old = open(OUT, encoding='utf-8').read() if os.path.exists(OUT) else None
    if old != text:
        os.makedirs(os.path.dirname(OUT), exist_ok=True)
        open(OUT, 'w', encoding='utf-8').write(text)


main()
