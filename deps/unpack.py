"""Unpacks the AARs, their classes into this module's classes and rewrites their res/ for Debian's aapt1.

unpack.py AARS_DIR CLASSES_DIR
aapt1 can't read three newer forms; each is rewritten without changing its meaning:
<id name="x"/> -> <item type="id" name="x"/>, no format= on android: attrs inside
declare-styleable, ="@id/ -> ="@+id/ in layouts; a dotted style whose implied parent no library
defines gets parent="" (aapt2 leaves such a parent out, aapt1 fails).
"""
import os, re, sys, zipfile

aars, classes = sys.argv[1], sys.argv[2]


def unzip(jar):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name.upper() == 'META-INF/MANIFEST.MF':
                continue
            target = os.path.join(classes, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as out:
                out.write(z.read(name))


def declare_styleable(m):
    return re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                  lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0))


def orphan(m):
    name = m.group(1)
    if '.' not in name or name.rsplit('.', 1)[0] in styles:
        return m.group(0)
    return m.group(0).replace('name="%s"' % name, 'name="%s" parent=""' % name)


def rewrite(path, layout):
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<style\s+name="([^"]+)"\s*/?>', orphan, text)
    new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', declare_styleable, new, flags=re.S)
    if layout:
        new = new.replace('="@id/', '="@+id/')
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


for aar in sorted(f for f in os.listdir(aars) if f.endswith('.aar')):
    root = os.path.join(aars, aar[:-4])
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(root)
    libs = os.path.join(root, 'libs')
    jars = [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
    for jar in [os.path.join(root, 'classes.jar')] + jars:
        if os.path.isfile(jar):
            unzip(jar)

xml = [os.path.join(folder, f) for aar in sorted(os.listdir(aars))
       for folder, _, files in os.walk(os.path.join(aars, aar, 'res')) for f in files if f.endswith('.xml')]
styles = {name for path in xml for name in re.findall(r'<style\s+name="([^"]+)"', open(path, encoding='utf-8').read())}
for path in xml:
    rewrite(path, os.path.basename(os.path.dirname(path)).startswith('layout'))
